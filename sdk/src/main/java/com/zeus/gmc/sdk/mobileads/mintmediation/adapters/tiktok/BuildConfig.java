package com.zeus.gmc.sdk.mobileads.mintmediation.adapters.tiktok;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.tiktok";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 109021;
  public static final String VERSION_NAME = "4.6.0.4.1.9.2.1";
}
