/*
 * Maps three method values, "N/A", "qr" and "manual", to labels read through getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameRegistMethod {
    /**
     * Listed first, so ordinal 0 and getEntries().get(0) give this "N/A" entry rather than an
     * actual method.
     */
    RegistMethodNA("N/A"),
    RegistMethodQr("qr"),
    RegistMethodManual("manual");

    private static final EnumEntries<FirebaseValueNameRegistMethod> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameRegistMethod(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameRegistMethod> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
