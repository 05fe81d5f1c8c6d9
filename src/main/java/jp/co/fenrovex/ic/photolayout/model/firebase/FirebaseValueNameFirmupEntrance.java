package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * There are only two values; getValue returns "notification" or "app_menu", and there is no
 * "unuse" entry.
 */
public enum FirebaseValueNameFirmupEntrance {
    FirmupEntranceNotification("notification"),
    FirmupEntranceAppMenu("app_menu");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameFirmupEntrance(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
