/*
 * Four screen kinds, each with a fixed screen-name string in the exact case written here.
 * OSS_LICENSES has no counterpart in TextFileType.
 */
package jp.co.fenrovex.ic.photolayout.model.util;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * 画面遷移種別を定義します。
 * @param screenName 画面名
 */
public enum TextFileFragmentType {
    EULA("eula"),
    USAGE_DATA_COLLECT_AGREEMENT("UsageDataCollectAgreement"),
    OSS_LICENSES("OSSLicenses"),
    CLOUD_LINK_EULA("CloudLinkEULA"),
    ;
    /**
     * 画面名
     */

    private final String screenName;

    /**
     * Returns the string exactly as declared, with no change of case.
     */
    public final String getScreenName() {
        return this.screenName;
    }

    public static EnumEntries<TextFileFragmentType> getEntries() {
        return $ENTRIES;
    }

    TextFileFragmentType(String screenName) {
        this.screenName = screenName;
    }

    private static final EnumEntries<TextFileFragmentType> $ENTRIES = EnumEntriesKt.enumEntries(values());

}
