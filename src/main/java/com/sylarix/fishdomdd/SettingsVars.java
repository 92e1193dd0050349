/*
 * Writes game settings to the native layer when Utils reports the native library as loaded.
 * Otherwise the setters write to DeferredSettings built on the application context, each opening
 * its own instance and committing it immediately. Sync only acts on the native side.
 */
package com.sylarix.fishdomdd;

public class SettingsVars
{
    public static void Sync()
    {
        if (Utils.isLoadNativeLibrary())
            nSync();
    }

    public static void SetBool( String varId, boolean newVal )
    {
        if (Utils.isLoadNativeLibrary()) {
            nSetBool(varId, newVal);
        } else {
            DeferredSettings cfg = new DeferredSettings(Utils.getApplicationContext());
            cfg.setBool(varId, newVal);
            cfg.commit();
        }
    }

    public static void SetString( String varId, String newVal )
    {
        if (Utils.isLoadNativeLibrary()) {
            nSetString(varId, newVal);
        } else {
            DeferredSettings cfg = new DeferredSettings(Utils.getApplicationContext());
            cfg.setString(varId, newVal);
            cfg.commit();
        }
    }

    private static native void nSync();
    private static native void nSetBool( String varId, boolean newVal );
    private static native void nSetString( String varId, String newVal );
}
