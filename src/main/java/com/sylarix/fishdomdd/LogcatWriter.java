/*
 * Keeps an Android logcat process writing to one of two files, logcat_0.txt and logcat_1.txt,
 * under the app's writable path. Each LimitedWriterThread deletes its file, starts logcat on it
 * and polls every 5 seconds. It ends when the file reaches 32768 bytes, when logcat exits, or when
 * terminate() is called. Its finally block then starts a new thread on the other file unless
 * stop() was called or logcat could not start. start, stop and the handoff all synchronize on
 * mStartStopSync, which also guards mActiveThread.
 */
package com.sylarix.fishdomdd;

import com.sylarix.lib.Sylarix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogcatWriter {

    private boolean mLoggingStopped = true;
    private LimitedWriterThread mActiveThread;
    private File mActiveFile;
    /**
     * The two files are reused in turn, so at most two logs of roughly 32 KiB each are kept.
     */
    private File[] mFiles = new File[2];
    private Object mStartStopSync = new Object();

    public LogcatWriter() {
        mFiles[0] = makeLogFile("logcat_0.txt");
        mFiles[1] = makeLogFile("logcat_1.txt");
    }

    public static File getLastFile() {
        File ret = null;
        File f0 = makeLogFile("logcat_0.txt");
        File f1 = makeLogFile("logcat_1.txt");

        // lastModified is 0 for a missing file. With both missing the result is null, and a tie
        // that is not 0 picks logcat_1.
        long mod0 = f0.lastModified();
        long mod1 = f1.lastModified();

        if (mod0 > mod1) {
            ret = f0;
        }else if (mod1 != 0) {
            ret = f1;
        }
        return ret;
    }

    public void start() {
        synchronized (mStartStopSync) {
            mLoggingStopped = false;
            // If a thread is still running, even one already terminated, only the flag is cleared.
            // Its finally block then sees logging enabled and starts the next thread.
            if (mActiveThread == null) {
                startWriterThread();
            }
        }
    }

    public void stop() {
        synchronized(mStartStopSync) {
            mLoggingStopped = true;
            if (mActiveThread != null) {
                // The thread clears mActiveThread itself when it exits, which lets a later start()
                // create a new one.
                mActiveThread.terminate();
            }
        }
    }

    private void startWriterThread() {
        synchronized(mStartStopSync) {
            // Called under the lock from start() or from the exiting thread. The first call, with
            // mActiveFile null, picks logcat_0.
            if (mActiveFile == mFiles[0]) {
                mActiveFile = mFiles[1];
            }else {
                mActiveFile = mFiles[0];
            }
            mActiveThread = new LimitedWriterThread(mActiveFile);
            mActiveThread.start();
        }
    }

    private static Process startLogcatProcess(File dstFile) {
        List<String> cmd = new ArrayList<String>();
        cmd.add("logcat");
        cmd.add("-v");
        cmd.add("threadtime");
        cmd.add("-f");
        cmd.add(dstFile.getAbsolutePath());
        // Silences the SylarixEngine tag and keeps every other tag at debug level and above.
        cmd.add("SylarixEngine:S");
        cmd.add("*:D");

        ProcessBuilder pbuild = new ProcessBuilder(cmd);
        Process ret = null;
        try {
            // Returns null if logcat cannot start. run() then ends at once and logging stays
            // off until the next start().
            ret = pbuild.start();
        }catch (IOException e) {
            Log.e("LogcatWriter", "Can't start logcat", e);
        }
        return ret;
    }

    private static File makeLogFile(String name) {
        return new File(Sylarix.getWriteablePath() + "/files/" + name);
    }

    class LimitedWriterThread extends Thread {
        private static final long MAX_FILE_SIZE = 32768;
        private static final long CHECK_INTERVAL = 5000;
        private volatile boolean mTerminated = false;
        private final File mFile;

        public LimitedWriterThread(File file) {
            mFile = file;
            setName("log getter " + this.getId());
            setPriority(Thread.MIN_PRIORITY);
        }
        @Override
        public void run() {
            Process proc = null;
            try {
                if (mFile.exists()) {
                    mFile.delete();
                }
                proc = startLogcatProcess(mFile);

                if (proc != null) {
                    // The size is checked only every 5 s, so a file can grow past 32768 bytes by
                    // whatever arrives in that interval.
                    // A logcat that has exited also ends the wait, so a new one is started.
                    while(!mTerminated && mFile.length() < MAX_FILE_SIZE) {
                        Thread.sleep(CHECK_INTERVAL);
                        try {
                            proc.exitValue();
                            break;
                        }catch (IllegalThreadStateException running) {}
                    }
                }
            }catch (InterruptedException e) {
                // woken up by terminate()
            }finally {
                if (proc != null) {
                    try {
                        proc.destroy();
                    }catch (Throwable t) {}
                }
                synchronized(mStartStopSync) {
                    // A failed logcat start ends the cycle instead of retrying immediately in a
                    // loop.
                    if (mLoggingStopped || proc == null) {
                        mActiveThread = null;
                    }else {
                        startWriterThread();
                    }
                }
            }
        }

        public void terminate() {
            mTerminated = true;
            interrupt();
        }
    }
}
