package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Each constant carries the string getValue returns; editing that string does not rename the
 * constant, and renaming the constant keeps the string.
 */
public enum FirebaseValueStartupReason {
    StartupReasonNormal("normal"),
    StartupReasonFromCpis("from_cpis"),
    StartupReasonFromCc("from_cc"),
    StartupReasonFromShare("from_share");

    private final String value;

    private FirebaseValueStartupReason(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }

    private static final a_2 entries;

    static {
        // Set once at class load from values(), which is in declaration order.
        entries = c_2.o(values());
    }
}
