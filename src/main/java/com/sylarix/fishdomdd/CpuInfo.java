/*
 * Reads CPU details from Linux sysfs and the platform Build fields: the highest maximum frequency
 * across cores, the core count from the cpu directory entries, and a short architecture name from
 * the primary ABI. getMaxFrequency and getNumCores return -1 when nothing can be read.
 */
package com.sylarix.fishdomdd;

import android.os.Build;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class CpuInfo {
    private static String LOG_TAG = "CpuInfo";

    public static int getMaxFrequency() {
        RandomAccessFile reader = null;
        int ret = -1;
        // Probes cpu0 to cpu7, stops at the first core whose file is missing and keeps the largest
        // value read. Unreadable or non-numeric values are skipped, and the result stays -1 if
        // none is read.
        for (int cpui = 0; cpui < 8; cpui++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + Integer.toString(cpui) + "/cpufreq/cpuinfo_max_freq", "r");
                String cpufreqStr = reader.readLine();
                reader.close();
                int freq = Integer.parseInt(cpufreqStr);
                if (ret < freq) {
                    ret = freq;
                }
            } catch (FileNotFoundException e) {
                break;
            } catch (IOException e) {
                Log.e(LOG_TAG, "io exception " + e.getMessage() );
            } catch (NumberFormatException ne) {}
        }
        return ret;
    }
    
    public static int getNumCores() {
        int ret = -1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts only entries named cpu followed by digits, such as cpu0 or cpu12, so entries
            // like cpufreq or cpuidle are excluded; any exception, including a null listing,
            // leaves -1.
            class CpuFilter implements FileFilter {
                public boolean accept(File pathname) {
                    if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }      
            }
            File[] files = dir.listFiles(new CpuFilter());
            ret = files.length;
        } catch(Exception e) { 
            Log.e(LOG_TAG, "get num cores " + e.getMessage() );
        } 
        return ret;
    }
    
    /**
     * Maps the primary ABI to a short name: "armeabi-v7a" gives "arm7", "arm64-v8a" gives "arm8",
     * "armeabi" gives "arm", "x86_64" gives "x86", and other ABIs are returned unchanged.
     */
    public static String getArchitecture() {
        String abi = "";
        // Before API 21 only the single CPU_ABI field exists; from 21 on, the first entry of
        // SUPPORTED_ABIS is the preferred ABI.
        if (Build.VERSION.SDK_INT < 21) {
            abi = Build.CPU_ABI;
        } else {
            abi = Build.SUPPORTED_ABIS[0];
        }
        if (abi == null) abi = "armeabi-v7a";
        String ret;
        
        if (abi.startsWith("arm"))
        {
            ret = "arm";
            if (abi.indexOf("v7") != -1) 
            {
                ret += "7";
            } 
            else if(abi.indexOf("v8") != -1) 
            {
                ret += "8";
            }
        } 
        else if (abi.startsWith("x86")) 
        {
            ret = "x86";
        } 
        else 
        {
            ret = abi;
        }
        return ret;
    }
}
