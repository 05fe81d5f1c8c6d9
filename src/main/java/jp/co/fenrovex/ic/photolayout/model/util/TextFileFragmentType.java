package jp.co.fenrovex.ic.photolayout.model.util;

import bc.a_2;

import app.camera2.c_2;

/**
 * 画面遷移種別を定義します。
 * @param screenName 画面名
 */
public enum TextFileFragmentType {
    /**
     * Screen names must match exactly, and only EULA is lowercase. The order follows TextFileType,
     * which has no OSS_LICENSES.
     */
    EULA("eula"),
    USAGE_DATA_COLLECT_AGREEMENT("UsageDataCollectAgreement"),
    OSS_LICENSES("OSSLicenses"),
    CLOUD_LINK_EULA("CloudLinkEULA"),
    ;
    /**
     * 画面名
     */

    private final String screenName;

    public final String getScreenName() {
        return this.screenName;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    TextFileFragmentType(String screenName) {
        this.screenName = screenName;
    }

    private static final a_2 $ENTRIES = c_2.o(values());

}
