package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Values are hex-style strings made of 0x and four digits. No constant exists for an unknown
 * printer.
 */
public enum FirebaseValuePrinter {
    PrinterGen1CP("0x0000"),
    PrinterGen2CP("0x3302"),
    PrinterGen1QX("0x32f2"),
    PrinterGen2QX("0x331e");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValuePrinter(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
