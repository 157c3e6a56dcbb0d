package com.quaririo.fleet;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.quaririo.fleet";

  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  /** Base URL of the mobile API. */
  public static final String API_BASE_URL = "https://core.example/api/mobile/v1/";
}
