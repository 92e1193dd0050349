/*
 * Static helpers for a device description string, date formatting and parsing, URL encoding, and
 * one background thread that runs the native updaterFunc. runUpdaterThread and stopUpdaterThread
 * share the static updaterThread field as their only record of whether that thread exists.
 */
package com.sylarix.fishdomdd;

import android.os.Process;
import android.os.SystemClock;

import com.sylarix.lib.Sylarix;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
private static Thread updaterThread = null;
    
    public static String getDeviceNameForParse() {
        return Sylarix.getDeviceModel()  + ", Android " + Sylarix.getOsVer();
    }

    public static String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new java.util.Date());
    }
        
    /**
     * Wall-clock time minus time since boot gives the boot instant. For example, 10,000,000 ms now
     * and 4,000,000 ms uptime give 6,000,000 ms, returned as 6000 seconds; a negative result is
     * clamped to 0.
     */
    public static long getBootTime() {
        long res = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if(res < 0)
        {
            res = 0;
        }
        return (res / 1000);
    }
    
    /**
     * Parses English day and month names with a US locale, so the result does not depend on device
     * language. It returns epoch seconds, or 0 when parsing fails.
     */
    public static long convertTime(String stime) {
        long seconds = 0;
        try {
            final String OLD_FORMAT = "EE, d LLL yyyy HH:mm:ss z";
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT,new Locale("en", "US", "POSIX"));
            Date date = sdf.parse(stime);
            seconds = date.getTime() / 1000;
        } catch (ParseException e) {
        }
        return seconds;
    }
    
    /**
     * Form-encodes as UTF-8, so a space becomes "+"; any exception yields an empty string.
     */
    public static String urlEncode(String url) {
        String res = "";
        try {
            res = URLEncoder.encode(url, "UTF-8");
        } catch(Exception e) {}
        return res;
    }  
    
    /**
     * Starts at most one thread; calling this again while the field is set does nothing.
     */
    public static void runUpdaterThread() {
        if (updaterThread == null) {
            updaterThread = new Thread(new Runnable() { 
                public void run() { 
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    updaterFunc();
                }
            }, "UpdaterThread");
            updaterThread.start();
        }
    }
    
    /**
     * Interrupts the thread and then joins it, so this blocks until updaterFunc returns. Clearing
     * the field afterwards lets runUpdaterThread start a new thread.
     */
    public static void stopUpdaterThread() {
        if(updaterThread != null) {
            updaterThread.interrupt();
            try {
                updaterThread.join();
            } catch (InterruptedException e){};
            updaterThread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            stopUpdaterThread();
        } finally {
            super.finalize();
        }
    }    
    
    private static native void updaterFunc();    
}
