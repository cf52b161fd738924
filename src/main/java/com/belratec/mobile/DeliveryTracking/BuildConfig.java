package com.belratec.mobile.DeliveryTracking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.belratec.mobile.DeliveryTracking";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 20202;
  public static final String VERSION_NAME = "2.2.2";
}
