/*
 * Single-constant enum whose only label, read through getValue, is "pass_change".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameChangeContents {
    ChangeContents("pass_change");

    /**
     * Holds exactly one element, so index 0 is the only valid index; adding constants changes both
     * the size and the order.
     */
    private static final EnumEntries<FirebaseValueNameChangeContents> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameChangeContents(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameChangeContents> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
