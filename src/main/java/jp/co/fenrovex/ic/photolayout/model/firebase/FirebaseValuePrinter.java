/*
 * Printer codes held as hex-style strings. FirebaseExtensionKt returns one of these for each known
 * PrinterId and null for unknown; for example, PrinterId.gen2QX yields PrinterGen2QX, whose value
 * is "0x331e".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValuePrinter {
    PrinterGen1CP("0x0000"),
    PrinterGen2CP("0x3302"),
    PrinterGen1QX("0x32f2"),
    PrinterGen2QX("0x331e");

    public static EnumEntries<FirebaseValuePrinter> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValuePrinter> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValuePrinter(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
