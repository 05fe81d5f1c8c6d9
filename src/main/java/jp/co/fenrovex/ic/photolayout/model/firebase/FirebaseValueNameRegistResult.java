/*
 * Maps one success and five failure causes to snake_case labels read through getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameRegistResult {
    RegistResultSuccess("success"),
    /**
     * Every failure label uses the "fail_with_" prefix plus a cause, for example
     * "fail_with_qr_reading"; success is index 0 and the failures run from index 1 to 5.
     */
    RegistResultFailWithCamPermission("fail_with_cam_permission"),
    RegistResultFailWithQrReading("fail_with_qr_reading"),
    RegistResultFailWithGpsPermission("fail_with_gps_permission"),
    RegistResultFailWithWifiConnection("fail_with_wifi_connection"),
    RegistResultFailWithCommError("fail_with_comm_error");

    private static final EnumEntries<FirebaseValueNameRegistResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameRegistResult(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameRegistResult> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
