/*
 * Four QR code sizes, each carrying a fixed float ratio that grows with the size.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum QrCodeSize {
    SMALL(4.0f),
    MIDDLE(6.0f),
    LARGE(8.0f),
    OVERSIZE(12.0f);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Set once per constant; OVERSIZE's 12.0 is triple SMALL's 4.0 and double MIDDLE's 6.0.
     */
    private final float ratio;

    QrCodeSize(float ratio) {
        this.ratio = ratio;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final float getRatio() {
        return ratio;
    }

}
