package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * Four sizes from "small" to "extra_large" follow QrcodeSizeUnuse, which sits at ordinal 0.
 */
public enum FirebaseValueNameQrCodeSize {
    QrcodeSizeUnuse("unuse"),
    QrcodeSizeSmall("small"),
    QrcodeSizeMiddle("middle"),
    QrcodeSizeLarge("large"),
    QrcodeSizeExtraLarge("extra_large");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameQrCodeSize(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
