/*
 * Stand-in for the native game engine (not rebuilt): the engine side of HttpDownloader2's natives.
 * Each call is recorded in EngineStandIn and printed, and kept here with its data for the tests;
 * nativeOnPreprocess hands the stream's bytes back unchanged.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Implements(HttpDownloader2.class)
public class ShadowHttpDownloader2 {

    /** One nativeOnDownloadCompleted call. */
    public static class Completion {
        public final int responseCode;
        public final String url;
        public final byte[] response;
        public final Map<String, List<String>> headers;
        public final long callback;

        Completion(int responseCode, String url, byte[] response, Map<String, List<String>> headers, long callback) {
            this.responseCode = responseCode;
            this.url = url;
            this.response = response;
            this.headers = headers;
            this.callback = callback;
        }
    }

    /** Completions, in order. */
    public static final List<Completion> completions = Collections.synchronizedList(new ArrayList<Completion>());
    /** Progress calls as {downloadedSize, totalSize, callback}, in order. */
    public static final List<long[]> progress = Collections.synchronizedList(new ArrayList<long[]>());
    /** Callbacks nativeOnPreprocess was called with. */
    public static final List<Long> preprocessed = Collections.synchronizedList(new ArrayList<Long>());

    public static void reset() {
        completions.clear();
        progress.clear();
        preprocessed.clear();
    }

    /**
     * Polls (20 ms steps, counted: the sandbox's clock stands still) until a completion for the
     * callback arrives, or about timeoutMs passes (then null).
     */
    public static Completion awaitCompletion(long callback, long timeoutMs) throws InterruptedException {
        for (long waited = 0; waited <= timeoutMs; waited += 20) {
            synchronized (completions) {
                for (Completion c : completions) {
                    if (c.callback == callback) {
                        return c;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Implementation
    protected static ByteArrayOutputStream nativeOnPreprocess(InputStream in, long callback) {
        record("nativeOnPreprocess", in, callback);
        preprocessed.add(callback);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            return null;
        }
        return out;
    }

    @Implementation
    protected static void nativeOnDownloadCompleted(int responseCode, String url, byte[] response,
            Map<String, List<String>> headers, long callback) {
        record("nativeOnDownloadCompleted", responseCode, url,
                response == null ? null : response.length + " bytes", headers, callback);
        completions.add(new Completion(responseCode, url, response, headers, callback));
    }

    @Implementation
    protected static void nativeOnDownloadProgressed(int downloadedSize, int totalSize, long callback) {
        record("nativeOnDownloadProgressed", downloadedSize, totalSize, callback);
        progress.add(new long[]{downloadedSize, totalSize, callback});
    }
}
