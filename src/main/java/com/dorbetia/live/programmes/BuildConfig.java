package com.dorbetia.live.programmes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorbetia.live.programmes";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 10807;
  public static final String VERSION_NAME = "1.8.7";
  public static final String USER_NAME = "";
  public static final boolean LOG = false;
}
