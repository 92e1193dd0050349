package com.sylarix.fishdomdd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.sylarix.fishdomdd";
  // Field from build type: production
  public static final boolean DEBUG = false;
  // Fields from default config.
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "armeabi_v7a";
}
