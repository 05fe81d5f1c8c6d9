package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * There is one success value. Each failure names its cause, from camera or location permission
 * through to communication errors.
 */
public enum FirebaseValueRegistResult {
    RegistResultSuccess("success"),
    RegistResultFailWithCamPermission("fail_with_cam_permission"),
    RegistResultFailWithQrReading("fail_with_qr_reading"),
    RegistResultFailWithGpsPermission("fail_with_gps_permission"),
    RegistResultFailWithWifiConnection("fail_with_wifi_connection"),
    RegistResultFailWithCommError("fail_with_comm_error");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueRegistResult(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
