package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * "manual" is a value of its own among the time buckets. The buckets are up to 5, 6-10, 11-15 and
 * 16-20 seconds, then 21 or more.
 */
public enum FirebaseValueNameRegistQrReadTime {
    RegistQrReadTimeNA("N/A"),
    RegistQrReadTimeManual("manual"),
    RegistQrReadTime05s("-5s"),
    RegistQrReadTime610s("6-10s"),
    RegistQrReadTime1115s("11-15s"),
    RegistQrReadTime1620s("16-20s"),
    RegistQrReadTime21sOver("21s-");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameRegistQrReadTime(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
