/*
 * Three alignments, Left, Center and Right, which getEntries returns as a read-only list in that
 * declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Alignment {
    Left,
    Center,
    Right;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
