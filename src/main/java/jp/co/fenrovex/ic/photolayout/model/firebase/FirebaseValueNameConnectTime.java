package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * Buckets are 0, up to 10, 11-20, 21-30 and 31-60 seconds, then 61 or more; for example, 45
 * seconds maps to ConnectTime3160s.
 */
public enum FirebaseValueNameConnectTime {
    ConnectTime0("0"),
    ConnectTime010s("-10s"),
    ConnectTime1120s("11-20s"),
    ConnectTime2130s("21-30s"),
    ConnectTime3160s("31-60s"),
    ConnectTime61sOver("61s-");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameConnectTime(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
