package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * There are three values; StartupReasonNormal is declared first, so it has ordinal 0 and leads
 * getEntries.
 */
public enum FirebaseValueNameStartupReason {
    StartupReasonNormal("normal"),
    StartupReasonFromCpis("from_cpis"),
    StartupReasonFromCc("from_cc");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameStartupReason(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
