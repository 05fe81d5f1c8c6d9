/*
 * Maps four printer constants to fixed hexadecimal-style text labels returned by getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePrinter {
    PrinterGen1CP("0x0000"),
    PrinterGen2CP("0x3302"),
    PrinterGen1QX("0x32f2"),
    PrinterGen2QX("0x331e");

    /**
     * Labels are unsorted text and must match exactly; for example, PrinterGen1QX gives "0x32f2",
     * with a lowercase f.
     */
    private static final EnumEntries<FirebaseValueNamePrinter> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePrinter(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePrinter> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
