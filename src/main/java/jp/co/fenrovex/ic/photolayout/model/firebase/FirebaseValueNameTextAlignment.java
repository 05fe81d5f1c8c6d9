/*
 * Maps an unuse entry and three alignments, left, center and right, to lowercase labels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameTextAlignment {
    TextAlignmentUnuse("unuse"),
    TextAlignmentLeft("left"),
    TextAlignmentCenter("center"),
    TextAlignmentRight("right");

    /**
     * Unuse is index 0, so left, center and right are indexes 1 to 3; getEntries returns the same
     * cached list on each call.
     */
    private static final EnumEntries<FirebaseValueNameTextAlignment> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameTextAlignment(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameTextAlignment> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
