/*
 * Maps "N/A", "manual" and five read-time buckets, "-5s" through the open-ended "21s-", to text
 * labels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameRegistQrReadTime {
    RegistQrReadTimeNA("N/A"),
    /**
     * The label "manual" also appears in FirebaseValueNameRegistMethod, so it is not unique across
     * enums.
     */
    RegistQrReadTimeManual("manual"),
    RegistQrReadTime05s("-5s"),
    RegistQrReadTime610s("6-10s"),
    RegistQrReadTime1115s("11-15s"),
    RegistQrReadTime1620s("16-20s"),
    /**
     * Last entry, at index 6; the bucket labels before it step by five seconds.
     */
    RegistQrReadTime21sOver("21s-");

    private static final EnumEntries<FirebaseValueNameRegistQrReadTime> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameRegistQrReadTime(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameRegistQrReadTime> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
