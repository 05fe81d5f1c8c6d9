/*
 * Maps each startup reason to the lowercase string returned by getValue, e.g.
 * StartupReasonFromShare gives "from_share", and exposes the constants through a Kotlin
 * EnumEntries list built once from values() in declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueStartupReason {
    StartupReasonNormal("normal"),
    StartupReasonFromCpis("from_cpis"),
    StartupReasonFromCc("from_cc"),
    StartupReasonFromShare("from_share");

    private final String value;

    private FirebaseValueStartupReason(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueStartupReason> getEntries() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }

    private static final EnumEntries<FirebaseValueStartupReason> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }
}
