/*
 * Seven outcomes of a firmware information check, from UNKNOWN to UNSUPPORTED, as plain constants
 * with no data.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

// ファームウェア情報取得結果ステータス
public enum FirmupStatus {
    UNKNOWN,                // 不明
    UPDATE_AVAILABLE,       // アップデートあり
    DOWNLOADED,             // ダウンロード済み
    UPDATING,               // アップデート中
    NONE,                   // アップデートなし
    /**
     * Separate from UNSUPPORTED, so a failed information lookup is never reported as the printer
     * lacking support.
     */
    INFO_ERROR,             // ファームウェア情報取得エラー
    UNSUPPORTED;            // 非対応

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
