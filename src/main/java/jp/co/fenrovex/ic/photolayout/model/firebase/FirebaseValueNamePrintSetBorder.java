package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * PrtsetBorderNA returns the literal "N/A", slash included, rather than the "unuse" placeholder
 * other sets use. It sits at ordinal 0.
 */
public enum FirebaseValueNamePrintSetBorder {
    PrtsetBorderNA("N/A"),
    PrtsetBorderBorderless("borderless"),
    PrtsetBorderBorderlessMin("borderless_min"),
    PrtsetBorderBordered("bordered"),
    PrtsetBorderNarrow("narrow"),
    PrtsetBorderNormal("normal"),
    PrtsetBorderWide("wide"),
    PrtsetBorderRounded("rounded");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNamePrintSetBorder(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
