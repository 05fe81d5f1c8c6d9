/*
 * Three pen color kinds with no attached data; getEntries lists MONO_CHROME, GRADIENT and RIBBON
 * in that order, ordinals 0 to 2.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

// ペンの色タイプ
public enum PenColorType {
    MONO_CHROME,
    GRADIENT,
    RIBBON;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
