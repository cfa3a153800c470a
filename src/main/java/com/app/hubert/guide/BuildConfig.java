package com.app.hubert.guide;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "2.2.0";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.app.hubert.guide";
  @Deprecated
  public static final String APPLICATION_ID = "com.app.hubert.guide";
}
