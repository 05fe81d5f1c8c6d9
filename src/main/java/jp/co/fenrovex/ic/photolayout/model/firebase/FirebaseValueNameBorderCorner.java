/*
 * Maps twelve border corner steps to signed text labels, from "+11" down to "0", returned by
 * getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameBorderCorner {
    BorderCornerP11("+11"),
    BorderCornerP10("+10"),
    BorderCornerP9("+9"),
    BorderCornerP8("+8"),
    BorderCornerP7("+7"),
    BorderCornerP6("+6"),
    BorderCornerP5("+5"),
    BorderCornerP4("+4"),
    BorderCornerP3("+3"),
    BorderCornerP2("+2"),
    BorderCornerP1("+1"),
    BorderCorner0("0");

    /**
     * Entries follow declaration order, so index 0 is BorderCornerP11 ("+11") and index 11 is
     * BorderCorner0 ("0"); reordering the constants changes these indexes and ordinals.
     */
    private static final EnumEntries<FirebaseValueNameBorderCorner> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameBorderCorner(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameBorderCorner> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
