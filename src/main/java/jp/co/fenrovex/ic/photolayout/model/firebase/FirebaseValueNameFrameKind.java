package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * FrameKindUnuse is declared first, so its ordinal is 0 and it heads getEntries.
 */
public enum FirebaseValueNameFrameKind {
    FrameKindUnuse("unuse"),
    Custom("custom");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameFrameKind(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
