package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * Four values with "unuse" first; "both" is a value of its own, not a combination of the two pen
 * constants.
 */
public enum FirebaseValueNamePaintPen {
    PaintPenUnuse("unuse"),
    PaintPenNormalPen("normal_pen"),
    PaintPenBlurPen("blur_pen"),
    PaintPenBoth("both");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNamePaintPen(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
