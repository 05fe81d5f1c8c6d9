/*
 * Maps an unuse entry and five numbered pens to labels; the numbered pens use three-digit,
 * zero-padded text.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePaintSparklingPen {
    PaintSparklingPenUnuse("unuse"),
    /**
     * Labels are strings, so "001" keeps its leading zeros. Entry index equals the pen number:
     * PaintSparklingPen005 is index 5, because the unuse entry holds index 0.
     */
    PaintSparklingPen001("001"),
    PaintSparklingPen002("002"),
    PaintSparklingPen003("003"),
    PaintSparklingPen004("004"),
    PaintSparklingPen005("005");

    private static final EnumEntries<FirebaseValueNamePaintSparklingPen> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePaintSparklingPen(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePaintSparklingPen> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
