/*
 * Three text file kinds that carry no data. The names match three in TextFileFragmentType, but
 * CLOUD_LINK_EULA has ordinal 2 here and 3 there.
 */
package jp.co.fenrovex.ic.photolayout.model.util;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum TextFileType {

    EULA,
    USAGE_DATA_COLLECT_AGREEMENT,
    CLOUD_LINK_EULA,
    ;

    public static EnumEntries<TextFileType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<TextFileType> $ENTRIES = EnumEntriesKt.enumEntries(values());

}
