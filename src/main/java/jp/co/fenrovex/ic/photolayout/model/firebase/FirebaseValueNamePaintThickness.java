/*
 * Maps an unuse entry and eleven thickness steps, "+10" down to "0", to text labels read through
 * getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePaintThickness {
    PaintThicknessUnuse("unuse"),
    PaintThicknessP10("+10"),
    PaintThicknessP9("+9"),
    PaintThicknessP8("+8"),
    PaintThicknessP7("+7"),
    PaintThicknessP6("+6"),
    PaintThicknessP5("+5"),
    PaintThicknessP4("+4"),
    PaintThicknessP3("+3"),
    PaintThicknessP2("+2"),
    PaintThicknessP1("+1"),
    PaintThickness0("0");

    /**
     * Unlike FirebaseValueNameBorderThickness, the unuse entry comes first and shifts every step
     * by one: "+10" is index 1 here but index 0 there, and "0" is index 11.
     */
    private static final EnumEntries<FirebaseValueNamePaintThickness> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePaintThickness(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePaintThickness> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
