/*
 * Maps four pen options, unuse, normal pen, blur pen and both, to snake_case labels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePaintPen {
    PaintPenUnuse("unuse"),
    PaintPenNormalPen("normal_pen"),
    PaintPenBlurPen("blur_pen"),
    /**
     * A constant of its own with the label "both", not a combination of the two pen constants
     * above.
     */
    PaintPenBoth("both");

    private static final EnumEntries<FirebaseValueNamePaintPen> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePaintPen(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePaintPen> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
