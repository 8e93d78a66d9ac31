package com.bellarex.mp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "1.1.9";
  public static final String API_HOST = "https://api.appvendor.example";
  public static final String APPLICATION_ID = "com.example.mobileapp";
  public static final String WEB_HOST = "https://www.appvendor.example";
}
