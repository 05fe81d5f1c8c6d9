/*
 * Keys that pick which text file a text-display fragment shows, each carrying a screen-name string
 * returned by getScreenName; the strings keep mixed case as written, such as eula and
 * CloudLinkEULA.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * テキストファイル表示フラグメントのタイプ（表示するファイルを特定するためのキー）
 */
public enum TextFileFragmentType {
    /** エンドユーザルールフラグメント */
    EULA("eula"),
    /** 利用状況データ保存フラグメント */
    USAGE_DATA_COLLECT_AGREEMENT("UsageDataCollectAgreement"),
    /** OSSライセンスフラグメント */
    OSS_LICENSES("OSSLicenses"),
    /** クラウドリンクエンドユーザルールフラグメント */
    CLOUD_LINK_EULA("CloudLinkEULA")
    ;

    /**
     * Read-only list of the four keys in declaration order, created once at class load.
     */
    private static final EnumEntries<TextFileFragmentType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<TextFileFragmentType> getEntries() {
        return $ENTRIES;
    }

    /** Firebase に送るスクリーン名 */
    private final String screenName;
    TextFileFragmentType(String screenName) {
        this.screenName = screenName;
    }
    public final String getScreenName() {
        return this.screenName;
    }

}
