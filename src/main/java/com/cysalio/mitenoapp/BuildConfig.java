package com.cysalio.mitenoapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cysalio.mitenoapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GSLSJ001";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "3.1.4";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = true;
}
