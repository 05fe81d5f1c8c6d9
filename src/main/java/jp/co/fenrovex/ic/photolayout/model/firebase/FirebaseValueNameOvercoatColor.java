package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * OvercoatColorColor returns "color" as an option beside "clear" and "white"; OvercoatColorUnuse
 * comes first, at ordinal 0.
 */
public enum FirebaseValueNameOvercoatColor {
    OvercoatColorUnuse("unuse"),
    OvercoatColorClear("clear"),
    OvercoatColorWhite("white"),
    OvercoatColorColor("color");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameOvercoatColor(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
