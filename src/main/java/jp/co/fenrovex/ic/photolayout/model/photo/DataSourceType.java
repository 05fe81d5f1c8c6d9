/*
 * Five photo sources, each holding a fixed string value that getValue returns.
 */
package jp.co.fenrovex.ic.photolayout.model.photo;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

// どの DataSource かを示すための enum
public enum DataSourceType {
    LOCAL("local"),
    CAMERA_CONNECT("camera_connect"),
    GOOGLE_PHOTOS("000x"),
    CANON_IMAGE("0009"),
    SHARED_IMAGE("shared_image");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Values are lowercase or short codes while valueOf expects the uppercase constant name, so
     * turning a stored value back into a constant needs a search over getEntries comparing
     * getValue.
     */
    private final String value;
    DataSourceType(String value) {
        this.value = value;
    }
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
    public final String getValue() {
        return value;
    }
}
