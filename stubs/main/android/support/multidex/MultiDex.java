// Stand-in for the Android multidex library (served only as an AAR): all classes are in one dex
// here, so there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
