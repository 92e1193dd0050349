/*
 * Runs a local JDK HttpServer whose /verify context records the request into received and answers
 * a fixed JSON body, then drives BCoreHttp.send against it. One test passes a URL list whose first
 * port is closed. It checks that the request moves on to the next URL, that the form is
 * URL-encoded, and that the listener runs on the main looper. The other test hits an unregistered
 * path and expects an empty body. The listener is posted to the main looper, so await sleeps and
 * idles that looper until a looper has been recorded.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BCoreHttp as PlatformHttp uses it: a form POST to a list of URLs, the body handed to the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BCoreHttpTest {
    private HttpServer server;
    /**
     * Method, a space and the raw body, e.g. "POST user_id=ab+12&token=a%2Bb%3D"; set by the
     * server thread on each /verify request.
     */
    private String received;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received = exchange.getRequestMethod() + " " + readAll(exchange.getRequestBody());
                byte[] body = "{\"status\":1,\"msg\":\"成功\"}".getBytes("UTF-8");
                // The length is the byte count of the UTF-8 body, not its character count, since
                // the message holds non-ASCII text.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postFallsBackToTheNextUrl() throws Exception {
        // The first URL points at a port that was just closed, so connecting there fails and send
        // has to try the second.
        String[] urls = {"http://127.0.0.1:" + closedPort() + "/verify",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/verify"};
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", "ab 12");
        params.put("token", "a+b=");
        // Slot 0 takes the body and slot 1 the looper the listener ran on; await watches slot 1
        // because the body may be empty.
        final Object[] result = new Object[2];

        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, urls, params, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String body) {
                result[0] = body;
                result[1] = Looper.myLooper();
            }
        });
        await(result);

        assertEquals("{\"status\":1,\"msg\":\"成功\"}", result[0]);
        assertSame(Looper.getMainLooper(), result[1]);
        // Form encoding: the space becomes +, + becomes %2B and = becomes %3D, and the
        // LinkedHashMap keeps user_id before token.
        assertEquals("POST user_id=ab+12&token=a%2Bb%3D", received);
    }

    @Test
    public void noAnswerGivesEmptyBody() throws Exception {
        final Object[] result = new Object[2];

        // No context is registered for /missing, so the server answers 404, which send reports as
        // an empty body.
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing",
                new LinkedHashMap<String, String>(), new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String body) {
                        result[0] = body;
                        result[1] = Looper.myLooper();
                    }
                });
        await(result);

        assertEquals("", result[0]);
    }

    private static void await(Object[] result) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, before failing with "no result".
        for (int i = 0; i < 200 && result[1] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no result", result[1]);
    }

    /**
     * Binds to port 0 to learn a free port, then closes the socket so that a later connection to
     * that port is refused.
     */
    private static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at the end of the stream; each chunk of up to 1024 bytes is appended
        // until then.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
