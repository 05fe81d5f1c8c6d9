package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * This enum has a single constant, so the only reason it can give is from_share.
 */
public enum FirebaseValueReceiveImageReason {
    FromShare("from_share");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueReceiveImageReason(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
