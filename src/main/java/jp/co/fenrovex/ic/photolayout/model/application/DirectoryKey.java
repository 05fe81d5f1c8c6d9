package jp.co.fenrovex.ic.photolayout.model.application;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * One key per app storage directory; the entry list keeps declaration order.
 */
public enum DirectoryKey {
    /** プリント履歴 */
    PrintHistory,
    /** プリント履歴の一時ファイル */
    TmpHistory,

    /** プリンタ */
    Printer,
    /** 登録プリンタ */
    RegisteredPrinter,
    /** ファーム */
    Firm,

    /** CloudLink：サービス */
    CloudLinkServices,
    /** CloudLink：利用規約 */
    CloudLinkTerms,
    /** CloudLink：ダウンロードイメージ */
    CloudLinkDownloadImages,

    /** 外部プライマリストレージ */
    ExternalPrimaryStorageSPL,

    /** プリンタログ */
    PrinterLog,

    /** デバッグ */
    Debug,

    /** カスタムスタンプ */
    CustomStamp,
    /** カスタムフレーム  */
    CustomFrame,
    /** カスタム背景 */
    CustomBackground,
    /** ユーザ定義色 */
    UserDefinedColor,
    /** デザインテンプレート */
    DesignTemplate,
    /** フリーサイズ */
    FreeSize,
    /** 一時レイアウト */
    TempLayout,
    /** ダウンロードスタンプ */
    DownloadStamp,
    /** ダウンロードフレーム  */
    DownloadFrame,

    /** お気に入り色 */
    FavoriteColor,

    /** 共有 */
    Shared;

    public static EnumEntries<DirectoryKey> getEntries() { return $ENTRIES; }
    /**
     * Built after the constants above exist, so values() holds every key, in declaration order.
     */
    private static final EnumEntries<DirectoryKey> $ENTRIES = EnumEntriesKt.enumEntries(values());

}
