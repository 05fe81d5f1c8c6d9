/*
 * Records which of three sources started a firmware update. getEntries() returns the constants as
 * a Kotlin EnumEntries list built once at class load.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirmupStartTrigger {
    MANUAL,         // ユーザーの手操作でファーム更新を開始した
    COMMAND,        // コマンドでファーム更新を開始した
    POWER_BUTTON;   // 電源ボタン押下でファーム更新を開始した

    private static final EnumEntries<FirmupStartTrigger> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FirmupStartTrigger> getEntries() {
        return $ENTRIES;
    }
}
