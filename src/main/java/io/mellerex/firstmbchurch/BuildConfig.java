package io.mellerex.firstmbchurch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.mellerex.firstmbchurch";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "15.9.0";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
