/*
 * Maps two frame kinds to the labels "unuse" and "custom".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameFrameKind {
    /**
     * Declared first, so it is entry 0 and ordinal 0; its label equals FirebaseValueDefaultUnuse
     * in FirebaseAnalyticsKt.
     */
    FrameKindUnuse("unuse"),
    Custom("custom");

    private static final EnumEntries<FirebaseValueNameFrameKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameFrameKind(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameFrameKind> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
