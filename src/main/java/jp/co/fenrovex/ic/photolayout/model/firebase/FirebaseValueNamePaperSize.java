/*
 * Maps five paper sizes to fixed hexadecimal-style text labels returned by getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePaperSize {
    PaperSizeCpPostcard("0x04"),
    PaperSizeCpL("0x03"),
    PaperSizeCpCard("0x02"),
    PaperSizeQxSquare("0x10"),
    PaperSizeQxCard("0x12");

    /**
     * Labels must match as exact text: "0x04" is a string, so another spelling such as "0x4" does
     * not equal it. Declaration order does not follow label order.
     */
    private static final EnumEntries<FirebaseValueNamePaperSize> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePaperSize(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePaperSize> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
