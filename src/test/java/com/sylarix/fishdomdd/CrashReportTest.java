/*
 * Robolectric tests for the crash flow. showCrashMessageBox hands dump files to the engine and
 * shows a dialog whose buttons decide whether the copies are kept for the engine's dialog, and
 * reportException posts a multipart report over https. The class starts a loopback HTTP server
 * once and records the path and body of the last request in static fields. https URLs for the
 * crash host are routed to that server through a URL stream handler factory. Each test builds a
 * StoreActivity and then clears the recorded engine calls, so assertions see only the calls that
 * test makes.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sylarix.fishdomdd.kindle.StoreActivity;
import com.sylarix.lib.EngineStandIn;
import com.sylarix.lib.Sylarix;

import net.hockeyapp.android.NativeCrashManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Crash reports: the crash dialog the engine opens over the game (Dialogs) and the upload of a
 * report (HockeyWrapper).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * System property holding the loopback base URL; the stream handler reads it on every
     * connection, so a server started later in the same JVM is still reached.
     */
    private static final String CRASH_SERVER_PROPERTY = "test.crashserver";
    private static HttpServer sServer;
    /**
     * Volatile because the server's handler thread writes these fields and the test thread reads
     * them.
     */
    private static volatile String sUploadPath;
    private static volatile String sUploadBody;

    private StoreActivity activity;

    /**
     * The crash server's own address is out of reach here: https to its host is sent to a loopback
     * server instead (set once per JVM; any other https address fails at once).
     */
    @BeforeClass
    public static void startCrashServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buffer = new byte[4096];
                int length;
                // Reads the whole body before answering, so the upload is recorded in full.
                while ((length = in.read(buffer)) != -1) {
                    body.write(buffer, 0, length);
                }
                sUploadPath = ex.getRequestURI().getPath();
                // ISO-8859-1 maps each byte to one char, so binary parts of the multipart body
                // stay intact for the contains checks.
                sUploadBody = body.toString("ISO-8859-1");
                // 201 with length -1 answers without a body.
                ex.sendResponseHeaders(201, -1);
                ex.close();
            }
        });
        sServer.start();
        System.setProperty(CRASH_SERVER_PROPERTY, "http://127.0.0.1:" + sServer.getAddress().getPort());
        // URL.setURLStreamHandlerFactory can be set only once per JVM and throws on a second call,
        // so a second property marks it as installed for later test classes.
        if (System.getProperty(CRASH_SERVER_PROPERTY + ".installed") == null) {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // Returning null leaves every other protocol, including the loopback http, to
                    // the default handlers.
                    if (!"https".equals(protocol)) {
                        return null;
                    }
                    return new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            // Any other https host fails at once with an IOException.
                            if (!"rink.hockeyapp.net".equals(u.getHost())) {
                                throw new IOException("no network here: " + u);
                            }
                            // Keeps the path and query of the original URL (getFile) and swaps
                            // scheme and host for the loopback server, e.g.
                            // /api/2/apps/ID/crashes/upload on the crash host becomes the same
                            // path on the loopback address.
                            return new URL(System.getProperty(CRASH_SERVER_PROPERTY) + u.getFile()).openConnection();
                        }
                    };
                }
            });
            System.setProperty(CRASH_SERVER_PROPERTY + ".installed", "true");
        }
    }

    @AfterClass
    public static void stopCrashServer() {
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        sServer.stop(0);
    }

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume; the engine calls are cleared
        // afterwards, so calls made while starting do not count.
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        EngineStandIn.clear();
    }

    /** Dumps as the crash reporter leaves them, and the Documents folder the engine keeps. */
    private File makeDumps() throws IOException {
        // A new temporary folder on every call keeps one test's dumps out of another's.
        File dumps = Files.createTempDirectory("dumps").toFile();
        // Only .dmp and .stacktrace are expected to be handed over, so c.txt checks that other
        // files are left out.
        for (String name : new String[]{"a.dmp", "b.stacktrace", "c.txt"}) {
            FileWriter w = new FileWriter(new File(dumps, name));
            w.write(name);
            w.close();
        }
        // FILES_PATH is static, so it points the crash manager at this folder until the next
        // makeDumps.
        NativeCrashManager.FILES_PATH = dumps.getPath();
        new File(Sylarix.getWriteablePath(), "Documents").mkdirs();
        return dumps;
    }

    private static File asanaDir() {
        // The folder the dialog's OK copies the dumps into; when it is missing after a test, the
        // copies were deleted.
        return new File(Sylarix.getWriteablePath() + "/Documents/Asana/");
    }

    /**
     * Collects the first argument of every nativeAsanaAddFile call; a set, so order and repeats do
     * not matter.
     */
    private static HashSet<Object> addedFiles() {
        HashSet<Object> names = new HashSet<>();
        for (EngineStandIn.Call call : EngineStandIn.calls()) {
            if (call.name.equals("nativeAsanaAddFile")) {
                names.add(call.args[0]);
            }
        }
        return names;
    }

    @Test
    public void crashDialogOkHandsTheDumpsToTheEngine() throws IOException {
        makeDumps();

        Dialogs.showCrashMessageBox(activity);
        // Idling the main looper lets the posted dialog and the file hand-over run before the
        // checks.
        ShadowLooper.idleMainLooper();

        // The files are handed over as soon as the box is shown, before any button is pressed.
        assertEquals(new HashSet<Object>(Arrays.asList("a.dmp", "b.stacktrace")), addedFiles());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(EngineStandIn.find("nativeShowAsanaDialog"));
        assertTrue(new File(asanaDir(), "a.dmp").exists());
        assertTrue(new File(asanaDir(), "b.stacktrace").exists());

        // The engine's Asana dialog is done with them.
        Dialogs.asanaFinished();
        assertFalse(asanaDir().exists());
    }

    @Test
    public void crashDialogSkipDeletesTheCopies() throws IOException {
        makeDumps();

        Dialogs.showCrashMessageBox(activity);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must neither open the engine's dialog nor leave an Asana folder
        // behind.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(EngineStandIn.find("nativeShowAsanaDialog"));
        assertFalse(asanaDir().exists());
    }

    @Test
    public void reportExceptionUploadsTheReport() throws Exception {
        File log = Files.createTempFile("logs", ".zip").toFile();
        Files.write(log.toPath(), "zipped logs".getBytes(StandardCharsets.UTF_8));
        // Cleared so that a body from an earlier upload cannot satisfy the checks.
        sUploadBody = null;

        // The last argument comes back unchanged as the only argument of nativeOnReported.
        HockeyWrapper.reportException("crash text", "player@example.org", "1.2.3", log.getPath(), 1);

        // await waits for the call to be recorded instead of looking it up once.
        EngineStandIn.Call reported = EngineStandIn.await("nativeOnReported");
        assertNotNull(reported);
        assertArrayEquals(new Object[]{1}, reported.args);
        // The upload path contains the app id taken from the hockeyappreports_id string resource.
        assertEquals("/api/2/apps/" + activity.getString(R.string.hockeyappreports_id) + "/crashes/upload", sUploadPath);
        String body = sUploadBody;
        // Each part is checked by its header and value: the crash text as crash.log, the version
        // string as userID, the contact string, and the log file as Logs.zip.
        assertTrue(body.contains("name=\"log\"; filename=\"crash.log\"\r\nContent-Type: text/plain\r\n\r\ncrash text"));
        assertTrue(body.contains("name=\"userID\"\r\n\r\n1.2.3"));
        assertTrue(body.contains("name=\"contact\"\r\n\r\nplayer@example.org"));
        assertTrue(body.contains("name=\"attachment0\"; filename=\"Logs.zip\"\r\nContent-Type: application/zip\r\n\r\nzipped logs"));
        // The body must end with the boundary line right after the zip data, so the attachment is
        // the last part.
        assertTrue(body.endsWith("zipped logs\r\n--Boundary----------------\r\n"));
    }
}
