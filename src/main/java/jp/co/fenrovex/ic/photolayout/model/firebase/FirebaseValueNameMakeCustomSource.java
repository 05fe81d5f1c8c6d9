package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * There are two sources; getValue returns "camera" or "select", and this set has no "unuse"
 * constant.
 */
public enum FirebaseValueNameMakeCustomSource {
    MakeCustomSourceCamera("camera"),
    MakeCustomSourceSelect("select");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameMakeCustomSource(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
