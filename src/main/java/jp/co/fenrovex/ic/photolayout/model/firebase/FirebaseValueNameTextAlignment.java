package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * TextAlignmentUnuse is declared first, so left, center and right sit at ordinals 1 to 3.
 */
public enum FirebaseValueNameTextAlignment {
    TextAlignmentUnuse("unuse"),
    TextAlignmentLeft("left"),
    TextAlignmentCenter("center"),
    TextAlignmentRight("right");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameTextAlignment(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
