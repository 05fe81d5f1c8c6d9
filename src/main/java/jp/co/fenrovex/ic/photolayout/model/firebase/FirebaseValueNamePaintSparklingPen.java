package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * getValue returns zero-padded strings from "001" to "005", not numbers. Ordinal 1 maps to "001"
 * because "unuse" takes ordinal 0.
 */
public enum FirebaseValueNamePaintSparklingPen {
    PaintSparklingPenUnuse("unuse"),
    PaintSparklingPen001("001"),
    PaintSparklingPen002("002"),
    PaintSparklingPen003("003"),
    PaintSparklingPen004("004"),
    PaintSparklingPen005("005");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNamePaintSparklingPen(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
