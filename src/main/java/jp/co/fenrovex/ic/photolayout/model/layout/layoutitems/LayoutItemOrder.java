/*
 * Sixteen layout item kinds, from ImagePosition to OvercoatClear; ordinal() and getEntries both
 * follow declaration order, so moving a constant changes its ordinal and list position.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LayoutItemOrder {
    ImagePosition,
    PageBorderItem,
    SurfaceFinish,
    PrinterAutoImageCorrection,
    Background,
    Dot,
    Image,
    Template,
    Date,
    Border,
    Frame,
    PaintStampText,
    Cutline,
    Overcoat,
    QrCode,
    OvercoatClear;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
