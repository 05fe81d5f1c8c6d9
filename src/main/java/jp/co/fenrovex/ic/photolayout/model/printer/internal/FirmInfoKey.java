/*
 * Names the fields of firmware information, each constant holding the lowercase string key that
 * getKey() returns. getEntries() exposes all constants through a Kotlin EnumEntries list.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirmInfoKey {
    ID("id"),
    EXT_VERSION("ext_version"),
    DETAIL_URL("detail_url"),
    FIRMWARE_URL("firmware_url"),
    FILE_SIZE("file_size"),
    /**
     * The key is "changes_url", plural, unlike the constant name.
     */
    CHANGE_URL("changes_url"),
    EULA_URL("eula_url"),
    CAUTION_URL("caution_url"),
    FIRMWARE_FILE_PATH("firmware_file_path");

    /**
     * Built once from values() when the class loads, so getEntries() hands back the same list on
     * each call.
     */
    private static final EnumEntries<FirmInfoKey> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String key;

    private FirmInfoKey(String key) {
        this.key = key;
    }

    public static EnumEntries<FirmInfoKey> getEntries() {
        return $ENTRIES;
    }

    public String getKey() {
        return key;
    }
}
