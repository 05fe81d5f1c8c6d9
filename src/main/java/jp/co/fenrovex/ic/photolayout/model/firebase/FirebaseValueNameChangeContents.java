package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * There is a single constant, so getEntries holds one element and getValue always returns
 * "pass_change".
 */
public enum FirebaseValueNameChangeContents {
    ChangeContents("pass_change");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameChangeContents(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
