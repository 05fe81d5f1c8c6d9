/*
 * Two source values that carry the strings "camera" and "select" through getValue(). getEntries()
 * lists them in declaration order as one shared list built when the class initializes.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueMakeCustomSource {
    MakeCustomSourceCamera("camera"),
    MakeCustomSourceSelect("select");

    public static EnumEntries<FirebaseValueMakeCustomSource> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueMakeCustomSource> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueMakeCustomSource(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
