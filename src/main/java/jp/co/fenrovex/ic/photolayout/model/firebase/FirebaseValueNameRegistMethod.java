package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * RegistMethodNA returns the literal "N/A"; the only other values are "qr" and "manual".
 */
public enum FirebaseValueNameRegistMethod {
    RegistMethodNA("N/A"),
    RegistMethodQr("qr"),
    RegistMethodManual("manual");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameRegistMethod(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
