/*
 * Sends form-encoded HTTP requests with HttpURLConnection. request is the blocking core: it
 * encodes the parameters, appends them to the URL for GET or writes them as the body for POST,
 * requires a 2xx status, and reads the body as UTF-8. send runs request on a new thread against
 * each URL in turn and stops at the first success. It then posts the body to the listener on the
 * main thread, or an empty string if every URL failed.
 */
package com.elvano.bcore.base;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * SDK 的 HTTP 请求：表单参数，在后台线程发送，结果在主线程交给 BCoreHttpListener
 */
public class BCoreHttp {
    /**
     * Timeouts in milliseconds: 10 seconds to connect and 15 seconds to wait on a read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    public enum BCoreHttpMethod {
        GET, POST
    }

    public interface BCoreHttpListener {
        /**
         * @param body 响应内容；所有地址都失败时为 ""，不会是 null
         */
        void onResult(String body);
    }

    public void send(BCoreHttpMethod method, String url, Map<String, String> params, BCoreHttpListener listener) {
        // Wraps the single URL in an array so it shares the fallback path.
        send(method, new String[]{url}, params, listener);
    }

    /**
     * 依次请求各地址，直到有一个成功返回
     */
    public void send(final BCoreHttpMethod method, final String[] urls, final Map<String, String> params,
                     final BCoreHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty, so a run where every URL fails, or an empty URL array, delivers
                // "".
                String body = "";
                for (String url : urls) {
                    try {
                        body = request(method, url, params);
                        // The first URL that returns 2xx wins, and the remaining URLs are not
                        // tried.
                        break;
                    } catch (IOException e) {
                        // Non-2xx statuses also end up here, because request throws IOException
                        // for them; the loop moves on to the next URL.
                        BCoreLog.w("http " + url + " failed: " + e);
                    }
                }
                // The body is copied into a final local because the posted Runnable can only
                // capture an effectively final variable.
                final String result = body;
                // A Handler on the main looper makes listener.onResult always run on the main
                // thread, whichever URL succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }, "bcore-http").start();
    }

    /**
     * 同步发送一次请求（不能在主线程调用）
     *
     * @return 响应内容
     * @throws IOException 连接、读写失败或响应码不是 2xx
     */
    public static String request(BCoreHttpMethod method, String url, Map<String, String> params) throws IOException {
        String form = encodeForm(params);
        // For GET, the parameters join any existing query. For example, a URL ending in p?x=1 with
        // a=b becomes p?x=1&a=b, and one without "?" gets ?a=b. With no parameters the URL is left
        // unchanged.
        if (method == BCoreHttpMethod.GET && form.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method.name());
            if (method == BCoreHttpMethod.POST) {
                byte[] data = form.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Content-Length is set from the UTF-8 byte count rather than the character count,
                // so multi-byte text is sized correctly.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException, so callers treat it like a
            // network failure and send falls through to the next URL.
            if (code < 200 || code >= 300) {
                throw new IOException("http status " + code);
            }
            return readAll(connection.getInputStream());
        } finally {
            // Disconnect runs whether the request returns or throws.
            connection.disconnect();
        }
    }

    /**
     * UTF-8 表单编码，null 值按 "" 发送
     */
    private static String encodeForm(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // "&" goes before every pair except the first.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder encodes spaces as "+"; for example, key "a b" with value "x&y" gives
                // a+b=x%26y.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole body is decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }
}
