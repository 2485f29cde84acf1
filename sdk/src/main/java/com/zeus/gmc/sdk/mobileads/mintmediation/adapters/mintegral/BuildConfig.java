package com.zeus.gmc.sdk.mobileads.mintmediation.adapters.mintegral;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.mintegral";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 109021;
  public static final String VERSION_NAME = "16.3.21.1.9.2.1";
}
