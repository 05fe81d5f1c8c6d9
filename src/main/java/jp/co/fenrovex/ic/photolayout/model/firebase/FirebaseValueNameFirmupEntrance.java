/*
 * Maps two entry points to the labels "notification" and "app_menu", returned by getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameFirmupEntrance {
    FirmupEntranceNotification("notification"),
    FirmupEntranceAppMenu("app_menu");

    /**
     * Built once from values() and kept in declaration order, so the notification entry is index 0
     * and the app menu entry is index 1.
     */
    private static final EnumEntries<FirebaseValueNameFirmupEntrance> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameFirmupEntrance(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameFirmupEntrance> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
