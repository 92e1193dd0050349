/*
 * Robolectric tests that run HttpDownloader2 downloads against a loopback HTTP server. Its
 * handlers send full data, a response held at its midpoint, a redirect, a held redirect and a 404.
 * Each test passes callback ids to downloadFile_C or downloadToFile_C, then waits on
 * ShadowHttpDownloader2 for the completion under its id; a completion carries the response code,
 * final URL, body and headers. Latches shared by the server threads and the tests hold a response
 * until the test has checked the state mid-download or moved the sandbox clock.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Downloads as the engine asks for them (downloadFile_C / downloadToFile_C), from a loopback
 * server; what reaches the engine is read from ShadowHttpDownloader2.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloader2Test {
    /**
     * 3000 bytes, each set to i * 7 cast to a byte, so the pattern wraps and any dropped or
     * reordered chunk changes the content; index 37 holds 259 & 0xFF = 3.
     */
    private static final byte[] DATA = new byte[3000];
    private static HttpServer sServer;
    private static String sBase;
    /**
     * Counted down by a test to let a held /halves or /slow-redirect response go on; each test
     * that needs one makes a new latch.
     */
    private static CountDownLatch sRelease;
    /**
     * Counted down by /slow-redirect when the request arrives, so the test knows the server is
     * holding its answer.
     */
    private static CountDownLatch sArrived;

    @BeforeClass
    public static void startServer() throws IOException {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 7);
        }
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 picks a free port, and sBase is built from the port actually bound.
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort();
        sServer.createContext("/data", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, DATA.length);
                ex.getResponseBody().write(DATA);
                ex.close();
            }
        });
        // Sends half, then waits for the test before sending the rest.
        sServer.createContext("/halves", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The declared length is 2048, but only the first 1024 bytes go out before the
                // wait, so the client sees a response that is not yet complete.
                ex.sendResponseHeaders(200, 2048);
                OutputStream out = ex.getResponseBody();
                out.write(DATA, 0, 1024);
                // flush pushes the first half out, so the client can write it to the temporary
                // file while the handler waits.
                out.flush();
                try {
                    // The wait is capped at 5 s, after which the second half is sent even without
                    // a release.
                    sRelease.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                out.write(DATA, 1024, 1024);
                ex.close();
            }
        });
        sServer.createContext("/redirect", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Location", sBase + "/data");
                // 302 to /data, with length -1 for no body.
                ex.sendResponseHeaders(302, -1);
                ex.close();
            }
        });
        // Answers with a redirect once the test lets it (after moving the clock on).
        sServer.createContext("/slow-redirect", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                sArrived.countDown();
                try {
                    sRelease.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // The Location is the https form of the loopback address; the redirect test
                // expects it not to be followed.
                ex.getResponseHeaders().set("Location", sBase.replace("http:", "https:") + "/data");
                ex.sendResponseHeaders(302, -1);
                ex.close();
            }
        });
        sServer.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        // A cached pool gives each exchange its own thread; with the default executor, a held
        // /halves would block the /data request in aSlowDownloadHoldsUpNoOther.
        sServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        sServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Before
    public void setUp() {
        // Clears what earlier tests recorded in the shadow's static state.
        ShadowHttpDownloader2.reset();
    }

    @Test
    public void downloadsInMemoryWithProgressAndCompletion() throws Exception {
        // After the URL come the callback id 11, a preprocess id of 0 for none, and 12, which
        // comes back as the last value of each progress entry.
        new HttpDownloader2().downloadFile_C(sBase + "/data", 11, 0, 12);

        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(11, 5000);
        assertNotNull(c);
        assertEquals(200, c.responseCode);
        assertEquals(sBase + "/data", c.url);
        assertArrayEquals(DATA, c.response);
        assertNotNull(c.headers);
        // The last progress entry has the full 3000 in both counts and the id 12 at the end.
        long[] last = ShadowHttpDownloader2.progress.get(ShadowHttpDownloader2.progress.size() - 1);
        assertArrayEquals(new long[]{3000, 3000, 12}, last);
    }

    @Test
    public void preprocessStepReadsTheStreamInsteadOfProgress() throws Exception {
        // The non-zero preprocess id 22 sends the stream through the preprocess step; then no
        // progress is reported, yet the full body still arrives.
        new HttpDownloader2().downloadFile_C(sBase + "/data", 21, 22, 23);

        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(21, 5000);
        assertNotNull(c);
        assertEquals(200, c.responseCode);
        assertArrayEquals(DATA, c.response);
        assertTrue(ShadowHttpDownloader2.preprocessed.contains(22L));
        assertTrue(ShadowHttpDownloader2.progress.isEmpty());
    }

    @Test
    public void downloadsToFileThroughItsTemporaryName() throws Exception {
        File dir = Files.createTempDirectory("hd2").toFile();
        File dst = new File(dir, "pack.bin");
        // An old destination file shows whether the destination is removed once the download
        // starts, rather than only at the rename.
        FileOutputStream old = new FileOutputStream(dst);
        old.write("old".getBytes());
        old.close();
        String url = sBase + "/halves";
        File temp = tempOf(dst, url);
        // A fresh latch holds the second half of /halves until the mid-download checks are done.
        sRelease = new CountDownLatch(1);

        new HttpDownloader2().downloadToFile_C(url, dst.getPath(), 31, 0, 32);

        // Half way: the data so far is in the temporary file, the old file is gone.
        for (int i = 0; i < 250 && temp.length() < 1024; i++) {
            Thread.sleep(20);
        }
        assertEquals(1024, temp.length());
        assertFalse(dst.exists());
        sRelease.countDown();

        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(31, 5000);
        assertNotNull(c);
        assertEquals(200, c.responseCode);
        // File downloads report no body in the completion; the data is only in dst, 2048 bytes
        // after the rename.
        assertNull(c.response);
        assertEquals(2048, dst.length());
        assertFalse(temp.exists());
    }

    /** The temporary file a download of url to dst is written to before its rename. */
    private static File tempOf(File dst, String url) {
        // Every character of the URL other than an ASCII letter or digit becomes an underscore,
        // e.g. "a:b/c" gives "a_b_c", and the result goes between the destination path and
        // ".hd2t".
        return new File(dst.getPath() + "." + url.replaceAll("[^a-zA-Z0-9]", "_") + ".hd2t");
    }

    /** Starts a download to file from /halves and waits until it has the first half. */
    private static File halfDownloaded(HttpDownloader2 downloader, long callback) throws Exception {
        File dst = new File(Files.createTempDirectory("hd2").toFile(), "halves.bin");
        String url = sBase + "/halves";
        File temp = tempOf(dst, url);
        sRelease = new CountDownLatch(1);
        downloader.downloadToFile_C(url, dst.getPath(), callback, 0, 0);
        // Returns once the first half is in, or after about 5 s of polling if it never arrives.
        for (int i = 0; i < 250 && temp.length() < 1024; i++) {
            Thread.sleep(20);
        }
        return dst;
    }

    @Test
    public void aSlowDownloadHoldsUpNoOther() throws Exception {
        // The first download is held at half with its latch closed, so the next download runs
        // while this one waits.
        File dst = halfDownloaded(new HttpDownloader2(), 71);

        new HttpDownloader2().downloadFile_C(sBase + "/data", 72, 0, 0);
        // The second download must finish within 2 s while the first is still held.
        assertNotNull(ShadowHttpDownloader2.awaitCompletion(72, 2000));
        sRelease.countDown();
        assertEquals(200, ShadowHttpDownloader2.awaitCompletion(71, 5000).responseCode);
        assertEquals(2048, dst.length());
    }

    @Test
    public void aStalledDownloadEndsAfterItsTimeoutAsAFailure() throws Exception {
        HttpDownloader2 downloader = new HttpDownloader2();
        // A timeout of 1 is set before the download starts, while the handler holds its second
        // half for up to 5 s.
        downloader.setTimeout(1);
        File dst = halfDownloaded(downloader, 75);

        // Awaited before the release, so only the timeout can end the download: it completes with
        // -1 and leaves no destination file.
        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(75, 3000);
        // Releasing afterwards lets the held server thread finish.
        sRelease.countDown();
        assertNotNull(c);
        assertEquals(-1, c.responseCode);
        assertFalse(dst.exists());
    }

    @Test
    public void aTempFileLeftOverIsNotKept() throws Exception {
        File dst = new File(Files.createTempDirectory("hd2").toFile(), "pack.bin");
        String url = sBase + "/data";
        // A stale temporary file is written first, and its content must not end up in dst, which
        // has to equal DATA exactly.
        Files.write(tempOf(dst, url).toPath(), "stale".getBytes());

        new HttpDownloader2().downloadToFile_C(url, dst.getPath(), 81, 0, 0);

        assertEquals(200, ShadowHttpDownloader2.awaitCompletion(81, 5000).responseCode);
        assertArrayEquals(DATA, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void followsARedirect() throws Exception {
        new HttpDownloader2().downloadFile_C(sBase + "/redirect", 41, 0, 0);

        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(41, 5000);
        assertNotNull(c);
        assertEquals(200, c.responseCode);
        // c.url is the final URL after the redirect, not the one requested.
        assertEquals(sBase + "/data", c.url);
        assertArrayEquals(DATA, c.response);
    }

    @Test
    public void notFoundReachesTheEngineWithoutData() throws Exception {
        new HttpDownloader2().downloadFile_C(sBase + "/missing", 51, 0, 0);

        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(51, 5000);
        assertNotNull(c);
        assertEquals(404, c.responseCode);
        assertNull(c.response);
        // A 404 gives neither body nor headers, only the code.
        assertNull(c.headers);
    }

    @Test
    public void redirectAfterTheDeadlineIsNotFollowed() throws Exception {
        sArrived = new CountDownLatch(1);
        sRelease = new CountDownLatch(1);
        HttpDownloader2 downloader = new HttpDownloader2();
        // The same timeout of 1 as in the stall test; here the clock is moved past it by hand.
        downloader.setTimeout(1);
        downloader.downloadFile_C(sBase + "/slow-redirect", 61, 0, 0);

        // The server holds its answer while 2 s pass (on the sandbox's clock, which the
        // downloader reads).
        assertTrue(sArrived.await(5, TimeUnit.SECONDS));
        // Moved while the server thread still waits and before the release, so the 302 is read
        // after the jump.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sRelease.countDown();

        ShadowHttpDownloader2.Completion c = ShadowHttpDownloader2.awaitCompletion(61, 5000);
        assertNotNull(c);
        // The 302 itself is reported with the original URL and no body, so the redirect was not
        // followed.
        assertEquals(302, c.responseCode);
        assertEquals(sBase + "/slow-redirect", c.url);
        assertNull(c.response);
    }
}
