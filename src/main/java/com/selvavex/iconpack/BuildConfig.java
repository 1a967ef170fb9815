package com.selvavex.iconpack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvavex.iconpack";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 258;
  public static final String VERSION_NAME = "26.0.1";
  public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
}
