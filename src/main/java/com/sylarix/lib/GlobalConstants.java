package com.sylarix.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's settings (ad network ids, store name, timeouts): one properties file shipped in the
 * assets, read on first use through the context set here. Without a context, or for a missing or
 * malformed key, every getter returns its default.
 */
public class GlobalConstants {
    private static final String FILE_NAME = "global_constants.properties";

    private static Context sContext;
    private static Properties sValues;

    /**
     * Null clears the context; either way the file is read again on the next get.
     */
    public static synchronized void setAlternativeExternalContext(Context context) {
        sContext = context;
        sValues = null;
    }

    private static synchronized Properties values() {
        if (sValues == null) {
            sValues = new Properties();
            if (sContext != null) {
                try (InputStream in = sContext.getAssets().open(FILE_NAME)) {
                    sValues.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Logger.logError("GlobalConstants: can't read " + FILE_NAME + ": " + e);
                }
            }
        }
        return sValues;
    }

    public static String getString(String key, String def) {
        return values().getProperty(key, def);
    }

    public static boolean getBool(String key, boolean def) {
        String value = values().getProperty(key);
        return value != null ? Boolean.parseBoolean(value.trim()) : def;
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(values().getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
