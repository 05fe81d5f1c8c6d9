/*
 * Five border modes, ModeA to ModeE, with no attached data; getEntries returns them in declaration
 * order, ordinals 0 to 4.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PageBorderMode {
    ModeA,
    ModeB,
    ModeC,
    ModeD,
    ModeE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
