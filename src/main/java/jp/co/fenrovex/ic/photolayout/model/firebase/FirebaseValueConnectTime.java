package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Bucket labels are in seconds. "-10s" means up to 10 and "61s-" means 61 or more, so 15 s falls
 * in ConnectTime1120s.
 */
public enum FirebaseValueConnectTime {
    ConnectTime0("0"),
    ConnectTime010s("-10s"),
    ConnectTime1120s("11-20s"),
    ConnectTime2130s("21-30s"),
    ConnectTime3160s("31-60s"),
    ConnectTime61sOver("61s-");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueConnectTime(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
