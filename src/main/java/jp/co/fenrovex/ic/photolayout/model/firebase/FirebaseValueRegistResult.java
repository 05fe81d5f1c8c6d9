/*
 * Registration outcome values: one success and five failure kinds covering camera permission, QR
 * reading, GPS permission, Wi-Fi connection and communication error. Every failure string begins
 * with "fail_with_", and "fail_with_comm_error" is also used by FirebaseValuePrintResult.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueRegistResult {
    RegistResultSuccess("success"),
    RegistResultFailWithCamPermission("fail_with_cam_permission"),
    RegistResultFailWithQrReading("fail_with_qr_reading"),
    RegistResultFailWithGpsPermission("fail_with_gps_permission"),
    RegistResultFailWithWifiConnection("fail_with_wifi_connection"),
    RegistResultFailWithCommError("fail_with_comm_error");

    public static EnumEntries<FirebaseValueRegistResult> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueRegistResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueRegistResult(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
