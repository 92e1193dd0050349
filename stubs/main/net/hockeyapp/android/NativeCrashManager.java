// Stand-in for the HockeyApp SDK (not served by any registry): the folder the SDK keeps native
// crash dumps in. The SDK's crash set-up that fills it never runs here, so it stays null.
package net.hockeyapp.android;

public class NativeCrashManager {

    public static String FILES_PATH = null;

    private NativeCrashManager() {
    }
}
