package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Only two sources are logged: camera and select.
 */
public enum FirebaseValueMakeCustomSource {
    MakeCustomSourceCamera("camera"),
    MakeCustomSourceSelect("select");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueMakeCustomSource(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
