package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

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

    private static final a_2 $ENTRIES = b4_2.c(values());
    public static a_2 getEntries() {
        return $ENTRIES;
    }

    /** Firebase に送るスクリーン名 */
    private final String screenName;
    /**
     * The string is both the screen name and the key for the file to show. Its case differs per
     * entry ("eula" and "CloudLinkEULA"), so it must be kept exactly.
     */
    TextFileFragmentType(String str) {
        this.screenName = str;
    }
    public final String getScreenName() {
        return this.screenName;
    }

}
