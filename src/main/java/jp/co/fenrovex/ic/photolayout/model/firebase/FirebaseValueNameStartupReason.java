/*
 * Maps three startup reasons to the labels "normal", "from_cpis" and "from_cc".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameStartupReason {
    StartupReasonNormal("normal"),
    StartupReasonFromCpis("from_cpis"),
    StartupReasonFromCc("from_cc");

    /**
     * Kept in declaration order: StartupReasonNormal is index 0, and the two labels starting with
     * "from_" follow at indexes 1 and 2.
     */
    private static final EnumEntries<FirebaseValueNameStartupReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameStartupReason(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameStartupReason> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
