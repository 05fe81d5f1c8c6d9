/*
 * Maps eight border settings, an "N/A" entry and seven border styles, to labels read through
 * getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePrintSetBorder {
    /**
     * Its label "N/A" is upper case and contains a slash, unlike the lowercase "unuse" labels in
     * other enums of this package.
     */
    PrtsetBorderNA("N/A"),
    PrtsetBorderBorderless("borderless"),
    /**
     * Shares the "borderless" prefix with the entry above, so prefix matching on labels cannot
     * tell the two apart.
     */
    PrtsetBorderBorderlessMin("borderless_min"),
    PrtsetBorderBordered("bordered"),
    PrtsetBorderNarrow("narrow"),
    PrtsetBorderNormal("normal"),
    PrtsetBorderWide("wide"),
    PrtsetBorderRounded("rounded");

    private static final EnumEntries<FirebaseValueNamePrintSetBorder> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePrintSetBorder(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePrintSetBorder> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
