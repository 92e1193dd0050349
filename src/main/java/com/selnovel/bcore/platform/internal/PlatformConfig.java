/*
 * Singleton view over IData's nested maps, where each outer key maps to a string map. Both lookups
 * scan for the first inner map whose "jar_name" value equals the given name, in the outer map's
 * iteration order. A null or empty name skips the scan.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;

import com.selnovel.bcore.platform.internal.data.IData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformConfig extends IData {
	private PlatformConfig() {

	}

    /**
     * Holder class: the JVM initializes it, and so creates the instance, on the first getInstance
     * call.
     */
    private static class InstanceImpl {
        private static final PlatformConfig mInstance = new PlatformConfig();
    }

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }


    public String getSdkIdByName(String jarName){
        String id = null;
        if (!TextUtils.isEmpty(jarName)){
            Map<String, Map<String, String>> maps = getMaps();
            Iterator<Map.Entry<String, Map<String, String>>> iterator = maps.entrySet().iterator();
            Map.Entry<String, Map<String, String>> entry;
            while (iterator.hasNext()){
                entry = iterator.next();
                if (jarName.equals(entry.getValue().get("jar_name"))){
                    id = entry.getKey();
                    break;
                }
            }
        }
        // Null when no inner map matches or the name is empty.
        return id;
    }

    public Map<String, String> getMapByName(String jarName){
        Map<String, String> map = new HashMap<String, String>();
         if (!TextUtils.isEmpty(jarName)){
             Map<String, Map<String, String>> maps = getMaps();
             Iterator<Map.Entry<String, Map<String, String>>> iterator = maps.entrySet().iterator();
             Map.Entry<String, Map<String, String>> entry;
             while (iterator.hasNext()){
                 entry = iterator.next();
                 if (jarName.equals(entry.getValue().get("jar_name"))){
                     map = entry.getValue();
                     break;
                 }
             }
         }
        // Returns the matching inner map itself, not a copy, or a new empty map when nothing
        // matches, so the result is never null.
        return map;
    }
}
