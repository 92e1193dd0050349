/*
 * Checks that the game activity's logcat writer follows the activity's lifecycle. Setup starts
 * writing logcat_0.txt under the writeable path, and pause with stop ends it. A restart of the
 * same controller then writes logcat_1.txt instead. Because writing starts and ends off the test
 * thread, each state is waited for with awaitRunning before it is asserted.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylarix.fishdomdd.kindle.StoreActivity;
import com.sylarix.lib.Sylarix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The game activity's logcat writer: started with the activity, stopped with it, and writing to
 * the other file when started again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogcatWriterTest {

    /**
     * Polls every 20 ms, at most 150 times (about 3 s), until the file's presence in
     * ShadowLogcatWriter.running matches the wanted state; a timeout returns silently, so the
     * assertion after each call reports the failure.
     */
    private static void awaitRunning(File file, boolean running) throws InterruptedException {
        for (int i = 0; i < 150 && ShadowLogcatWriter.running.contains(file) != running; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void writesWhileTheGameActivityIsStarted() throws InterruptedException {
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
        File first = new File(Sylarix.getWriteablePath() + "/files/logcat_0.txt");
        File second = new File(Sylarix.getWriteablePath() + "/files/logcat_1.txt");

        awaitRunning(first, true);
        assertTrue(ShadowLogcatWriter.running.contains(first));
        // getLastFile must name the file just started, logcat_0.txt on this first start.
        assertEquals(first, LogcatWriter.getLastFile());

        controller.pause().stop();
        awaitRunning(first, false);
        assertFalse(ShadowLogcatWriter.running.contains(first));

        // A restart of the same controller, not a new build, so the second file is expected rather
        // than the first again.
        controller.restart();
        awaitRunning(second, true);
        assertTrue(ShadowLogcatWriter.running.contains(second));
        controller.stop();
        awaitRunning(second, false);
        assertFalse(ShadowLogcatWriter.running.contains(second));
    }
}
