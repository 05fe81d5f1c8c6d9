/*
 * Maps two source choices to the labels "camera" and "select", read through getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameMakeCustomSource {
    MakeCustomSourceCamera("camera"),
    MakeCustomSourceSelect("select");

    /**
     * Built once at class initialization; getEntries hands back this same list on each call, in
     * declaration order with camera first.
     */
    private static final EnumEntries<FirebaseValueNameMakeCustomSource> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameMakeCustomSource(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameMakeCustomSource> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
