package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * There are only two entry points, and the logged strings are notification and app_menu.
 */
public enum FirebaseValueFirmupEntrance {
    FirmupEntranceNotification("notification"),
    FirmupEntranceAppMenu("app_menu");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueFirmupEntrance(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
