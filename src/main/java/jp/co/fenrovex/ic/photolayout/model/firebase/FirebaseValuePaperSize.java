/*
 * Paper size values, each carrying a hex-style code string rather than a name; FirebaseExtensionKt
 * maps each listed PaperId to one. For example, PaperId.qxCard gives PaperSizeQxCard, whose value
 * is "0x12", and PaperId.cpPostcard gives "0x04".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValuePaperSize {
    PaperSizeCpPostcard("0x04"),
    PaperSizeCpL("0x03"),
    PaperSizeCpCard("0x02"),
    PaperSizeQxSquare("0x10"),
    PaperSizeQxCard("0x12");

    public static EnumEntries<FirebaseValuePaperSize> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValuePaperSize> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValuePaperSize(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
