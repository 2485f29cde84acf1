package com.zeus.gmc.sdk.mobileads.mintmediation.adapters.chartboost;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.chartboost";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "8.0.2_2";
  public static final String LIBRARY_PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.chartboost";
}
