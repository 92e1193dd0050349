// Stand-in for the SafeDK SDK (not served by any registry): the switch the instrumented code asks
// before each SDK call. Every SDK is enabled here, so the wrapped calls reach the real code.
package com.safedk.android.internal;

import android.app.Application;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public class DexBridge {

    private DexBridge() {
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    /**
     * key is "sdk package|method descriptor". Starts measuring the method when its SDK is enabled
     * and tells whether it is; the caller later stops the measure by the method descriptor.
     */
    public static boolean startMeasureIfSDKEnabled(String key) {
        int bar = key.indexOf('|');
        String sdk = bar < 0 ? key : key.substring(0, bar);
        String method = bar < 0 ? key : key.substring(bar + 1);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, method);
        return true;
    }

    /**
     * Opens the application's launch phase; the application closes it at the end of onCreate.
     */
    public static void appClassOnCreateBefore(Application application) {
        Logger.d("SafeDK: application " + application.getClass().getName() + " starting");
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.Application);
    }

    /**
     * An empty value of the type a JVM descriptor names: "" for String, zero or false for
     * primitives and their boxes, an empty array, or a new instance through the no-argument
     * constructor. null when the type cannot be built that way (interfaces, abstract classes,
     * no such constructor, void).
     */
    public static Object generateEmptyObject(String descriptor) {
        if (descriptor == null || descriptor.isEmpty()) {
            return null;
        }
        try {
            Class<?> type = classOf(descriptor);
            return type == null ? null : emptyValueOf(type);
        } catch (Throwable e) {
            Logger.d("SafeDK: no empty object for " + descriptor + ": " + e);
            return null;
        }
    }

    private static Class<?> classOf(String descriptor) throws ClassNotFoundException {
        switch (descriptor.charAt(0)) {
            case 'Z': return boolean.class;
            case 'B': return byte.class;
            case 'C': return char.class;
            case 'S': return short.class;
            case 'I': return int.class;
            case 'J': return long.class;
            case 'F': return float.class;
            case 'D': return double.class;
            case '[': return Array.newInstance(classOf(descriptor.substring(1)), 0).getClass();
            case 'L':
                String name = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
                return Class.forName(name, true, DexBridge.class.getClassLoader());
            default:
                return null;
        }
    }

    private static Object emptyValueOf(Class<?> type) throws ReflectiveOperationException {
        if (type == String.class) {
            return "";
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class || type == Character.class) {
            return (char) 0;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        }
        if (type == short.class || type == Short.class) {
            return (short) 0;
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
