package jp.co.fenrovex.ic.photolayout;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "jp.co.fenrovex.ic.photolayout";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "product";

  public static final boolean USE_CANON_ID_DEV_SERVER = false;

  public static final boolean USE_CLOUDLINK_DEV_SERVER = false;

  public static final boolean USE_CONTENTS_DEV_SERVER = false;

  public static final boolean USE_FAQ_DEV_LINK = false;

  public static final boolean USE_FIRMUP_DEV_SERVER = false;

  public static final boolean USE_PESP_DEV_SERVER = false;

  public static final int VERSION_CODE = 2041003016;

  public static final String VERSION_NAME = "4.4.0";
}
