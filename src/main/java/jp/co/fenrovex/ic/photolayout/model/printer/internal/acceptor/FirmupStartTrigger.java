package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import bc.a_2;

import app.camera2.c_2;

/**
 * What started a firmware update, stored through FirmupAcceptor.setFirmupStartTrigger.
 */
public enum FirmupStartTrigger {
    MANUAL,         // ユーザーの手操作でファーム更新を開始した
    COMMAND,        // コマンドでファーム更新を開始した
    POWER_BUTTON;   // 電源ボタン押下でファーム更新を開始した

    private static final a_2 $ENTRIES = c_2.o(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
