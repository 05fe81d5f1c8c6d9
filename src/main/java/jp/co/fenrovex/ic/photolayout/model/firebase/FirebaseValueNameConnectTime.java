/*
 * Maps a zero entry and five duration buckets to labels such as "-10s", "11-20s" and the
 * open-ended "61s-".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameConnectTime {
    ConnectTime0("0"),
    /**
     * Labels are plain text returned unchanged by getValue; nothing in this enum parses the ranges
     * or picks a bucket for a given duration.
     */
    ConnectTime010s("-10s"),
    ConnectTime1120s("11-20s"),
    ConnectTime2130s("21-30s"),
    ConnectTime3160s("31-60s"),
    ConnectTime61sOver("61s-");

    private static final EnumEntries<FirebaseValueNameConnectTime> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameConnectTime(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameConnectTime> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
