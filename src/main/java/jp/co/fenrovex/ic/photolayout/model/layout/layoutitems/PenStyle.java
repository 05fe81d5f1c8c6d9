/*
 * Four pen styles with no data; this RIBBON is a separate constant from PenColorType.RIBBON, so
 * the two never compare equal.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

// ペンのスタイル
public enum PenStyle {
    NORMAL,
    BLUR,
    RIBBON,
    ERASER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
