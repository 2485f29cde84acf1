package com.zeus.gmc.sdk.mobileads.mintmediation.adapters.bigo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.bigo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 109030;
  public static final String VERSION_NAME = "2.6.2.1.9.3.0";
}
