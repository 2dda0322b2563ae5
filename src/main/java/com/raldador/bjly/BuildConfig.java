package com.raldador.bjly;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.raldador.bjly";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_211_14_66_7";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "2.1.25";
}
