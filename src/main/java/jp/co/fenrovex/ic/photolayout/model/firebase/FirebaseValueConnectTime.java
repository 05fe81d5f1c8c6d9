/*
 * Connection-time buckets, each holding its range label: "0", "-10s", "11-20s", "21-30s", "31-60s"
 * and the open-ended "61s-". The enum only maps constants to labels and does not pick a bucket
 * from a duration.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueConnectTime {
    ConnectTime0("0"),
    ConnectTime010s("-10s"),
    ConnectTime1120s("11-20s"),
    ConnectTime2130s("21-30s"),
    ConnectTime3160s("31-60s"),
    ConnectTime61sOver("61s-");

    public static EnumEntries<FirebaseValueConnectTime> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueConnectTime> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueConnectTime(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
