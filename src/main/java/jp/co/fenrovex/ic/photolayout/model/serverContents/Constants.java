package jp.co.fenrovex.ic.photolayout.model.serverContents;

public final class Constants {
    public static final Constants INSTANCE = new Constants();
    public static final String FRAME_CATEGORY_FILE_NAME = "FrameCategories.json";
    public static final String STAMP_CATEGORY_FILE_NAME = "StampCategories.json";
    /**
     * The value is private and read only through getBASE_URL. The trailing slash is part of it.
     */
    private static final String BASE_URL = "https://content-server.example/spl/";

    private Constants() {
    }

    public final String getBASE_URL() {
        return BASE_URL;
    }
}
