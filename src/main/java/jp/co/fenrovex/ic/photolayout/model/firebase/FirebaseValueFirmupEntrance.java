/*
 * Firmup entrance values, given as "notification" and "app_menu" through getValue(). getEntries()
 * returns both constants in declaration order and shares the same list across calls.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueFirmupEntrance {
    FirmupEntranceNotification("notification"),
    FirmupEntranceAppMenu("app_menu");

    public static EnumEntries<FirebaseValueFirmupEntrance> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueFirmupEntrance> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueFirmupEntrance(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
