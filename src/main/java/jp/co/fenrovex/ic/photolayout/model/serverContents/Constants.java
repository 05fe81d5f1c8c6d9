package jp.co.fenrovex.ic.photolayout.model.serverContents;

public final class Constants {
    public static final Constants INSTANCE = new Constants();
    public static final String FRAME_CATEGORY_FILE_NAME = "FrameCategories.json";
    public static final String STAMP_CATEGORY_FILE_NAME = "StampCategories.json";
    /**
     * The value is private and read only through getBASE_URL. The trailing slash is part of it.
     * setBASE_URL points it at another server (tests) before the first request.
     */
    private static String BASE_URL = "https://content-server.example/spl/";

    private Constants() {
    }

    public final String getBASE_URL() {
        return BASE_URL;
    }

    public final void setBASE_URL(String value) {
        BASE_URL = value;
    }
}
