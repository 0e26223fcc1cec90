package cn.melbenex.sdk;

/**
 * Holds the same values as cn.melbenex.library.BuildConfig; edit both together so they stay identical.
 */
public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.melbenex.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.30";
  public static final String API_SERVER = "http://sdk-log.example/client/";
  public static final long BUILD_TIMESTAMP = 241212105337L;
  public static final String DEFAULT_BIZ_SRC = "abcsdk";
  public static final boolean IS_OVERSEA = true;
}
