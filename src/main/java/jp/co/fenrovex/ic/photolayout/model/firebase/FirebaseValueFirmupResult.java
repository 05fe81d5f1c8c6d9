package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * There is one success value. Each failure carries its cause after fail_with_, either cancel or no
 * start.
 */
public enum FirebaseValueFirmupResult {
    FirmupResultSuccess("success"),
    FirmupResultFailWithCancel("fail_with_cancel"),
    FirmupResultFailWithNoStart("fail_with_no_start");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueFirmupResult(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
