package com.galridex.galridex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.foodapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "foodapp";
  public static final int VERSION_CODE = 351;
  public static final String VERSION_NAME = "v3.5.1";
}
