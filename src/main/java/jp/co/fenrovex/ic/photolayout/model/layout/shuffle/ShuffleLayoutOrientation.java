/*
 * Two orientations, PORTRAIT and LANDSCAPE, with no attached data; getEntries returns both in that
 * declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.shuffle;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ShuffleLayoutOrientation {
    PORTRAIT,
    LANDSCAPE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
