package com.zeus.gmc.sdk.mobileads.msa.dns;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zeus.gmc.sdk.mobileads.msa.dns";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.0.0";
}
