/*
 * Looks up layout and view ids by resource name in the calling app's own package through
 * Resources.getIdentifier, which returns 0 when no resource has that name.
 */
package com.elvano.h5sdklib.utils;

import android.content.Context;

/**
 * 按名称查找应用包中的资源 id，找不到时为 0
 */
public class ResourceKey {

    public static int getLayoutIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
