/*
 * A single-constant enum whose only value, FromShare, supplies the string "from_share".
 * getEntries() therefore yields one element, in a list shared across calls.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueReceiveImageReason {
    FromShare("from_share");

    public static EnumEntries<FirebaseValueReceiveImageReason> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueReceiveImageReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueReceiveImageReason(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
