/*
 * A single-constant enum that supplies the string "pass_change" through getValue(). getEntries()
 * lists only that one constant, so iterating over it yields exactly one value.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueChangeContents {
    ChangeContents("pass_change");

    public static EnumEntries<FirebaseValueChangeContents> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueChangeContents> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueChangeContents(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
