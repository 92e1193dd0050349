/*
 * Runs an HTTP form request off the main thread and reports to a RequestCallBack on the main
 * thread. send posts onStart first, then runs the blocking BCoreHttp.request on a new thread.
 * deliver turns the body into the callback's declared result type and posts onSuccess or
 * onFailure. Because onStart is queued on the main looper before the worker starts, it runs before
 * any result callback.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreHttp;

import java.io.IOException;

/**
 * 异步 HTTP 请求：后台线程发送表单，回调在主线程（见 RequestCallBack）
 */
public class HttpUtils {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The framework enum is mapped to BCoreHttp's enum by constant name, so both
                    // must keep the same names (GET, POST), or valueOf throws
                    // IllegalArgumentException.
                    String body = BCoreHttp.request(BCoreHttp.BCoreHttpMethod.valueOf(method.name()), url,
                            params == null ? null : params.getBodyParams());
                    deliver(body, callBack);
                } catch (final IOException e) {
                    LogUtils.e("http " + url + " failed: " + e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }, "http-utils").start();
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final String body, final RequestCallBack<T> callBack) {
        // The callback's declared type argument, or String when none can be found on its class
        // chain.
        Class<?> type = callBack.getResultType();
        // Parsing runs on the worker thread. String callbacks get the raw body, and any other type
        // goes through JsonUtils, which yields null for text it cannot parse or bind.
        final Object result = type == String.class ? body : JsonUtils.parseObject(body, type);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null result means the body did not parse into the requested type; the raw body
                // is passed as msg so the caller can see what came back.
                if (result == null) {
                    callBack.onFailure(new HttpException("bad response"), body);
                } else {
                    callBack.onSuccess((T) result);
                }
            }
        });
    }
}
