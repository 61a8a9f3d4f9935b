package com.brineria.czyydctbx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brineria.czyydctbx";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.05.002";
  public static final int VERSION_CODE = 205002;

  public static final String innerVersion =   "20500200";
}
