/*
 * Lists three layer cache states, Prepare, Available and Unavailable, and exposes them as a Kotlin
 * EnumEntries list built once from values().
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LayerCacheStatus {
    Prepare,
    Available,
    Unavailable;

    public static EnumEntries<LayerCacheStatus> getEntries() {
        return entries;
    }

    private static final EnumEntries<LayerCacheStatus> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }
}
