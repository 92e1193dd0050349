/*
 * Stand-in for the device's logcat tool (not on this machine): LogcatWriter starts it with
 * "-f <file>". The stand-in process writes one line into that file and runs until destroyed, so
 * the writer thread waits as it does on a device instead of restarting at once.
 */
package com.sylarix.fishdomdd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@Implements(LogcatWriter.class)
public class ShadowLogcatWriter {

    /** The files of the stand-in logcat processes started and not yet destroyed. */
    public static final Set<File> running = Collections.synchronizedSet(new HashSet<File>());

    @Implementation
    protected static Process startLogcatProcess(File dstFile) {
        // On a device the app's files folder exists.
        dstFile.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(dstFile, true)) {
            out.write("logcat stand-in: logging to " + dstFile.getName() + "\n");
        } catch (IOException e) {
            return null;
        }
        return new LogcatProcess(dstFile);
    }

    private static class LogcatProcess extends Process {
        private final CountDownLatch mDestroyed = new CountDownLatch(1);
        private final File mFile;

        LogcatProcess(File file) {
            mFile = file;
            running.add(file);
        }

        @Override
        public OutputStream getOutputStream() {
            return new ByteArrayOutputStream();
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(new byte[0]);
        }

        @Override
        public InputStream getErrorStream() {
            return new ByteArrayInputStream(new byte[0]);
        }

        @Override
        public int waitFor() throws InterruptedException {
            mDestroyed.await();
            return 0;
        }

        @Override
        public int exitValue() {
            if (mDestroyed.getCount() > 0) {
                throw new IllegalThreadStateException("running");
            }
            return 0;
        }

        @Override
        public void destroy() {
            if (mDestroyed.getCount() > 0) {
                mDestroyed.countDown();
                running.remove(mFile);
            }
        }
    }
}
