package com.sylarix.fishdomdd.kindle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylarix.fishdomdd.kindle";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "armeabi_v7a";
  public static final int VERSION_CODE = 222022010;
  public static final String VERSION_NAME = "1.0.1";
}
