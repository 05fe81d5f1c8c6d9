package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * One success value and two failure values; no constant covers a failure other than cancel or no
 * start.
 */
public enum FirebaseValueNameFirmupResult {
    FirmupResultSuccess("success"),
    FirmupResultFailWithCancel("fail_with_cancel"),
    FirmupResultFailWithNoStart("fail_with_no_start");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameFirmupResult(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
