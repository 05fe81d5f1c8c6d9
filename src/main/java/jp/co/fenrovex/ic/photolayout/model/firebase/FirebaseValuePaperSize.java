package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Values are hex-style strings logged as text; nothing here parses them as numbers.
 */
public enum FirebaseValuePaperSize {
    PaperSizeCpPostcard("0x04"),
    PaperSizeCpL("0x03"),
    PaperSizeCpCard("0x02"),
    PaperSizeQxSquare("0x10"),
    PaperSizeQxCard("0x12");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValuePaperSize(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
