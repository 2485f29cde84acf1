package com.zeus.gmc.sdk.mobileads.mintmediation.adapters.yandex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.yandex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 109021;
  public static final String VERSION_NAME = "5.4.1.1.9.2.1";
}
