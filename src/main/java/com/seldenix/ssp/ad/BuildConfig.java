package com.seldenix.ssp.ad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.seldenix.ssp.ad";
  public static final String BUILD_TYPE = "debug";
  // Field from default config.
  public static final String VERSION_CODE = "1";
  // Field from default config.
  public static final String VERSION_NAME = "1.0.4";
}
