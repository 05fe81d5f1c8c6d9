/*
 * Maps an unuse entry and four sizes, small to extra large, to lowercase labels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameQrCodeSize {
    QrcodeSizeUnuse("unuse"),
    QrcodeSizeSmall("small"),
    QrcodeSizeMiddle("middle"),
    QrcodeSizeLarge("large"),
    /**
     * Declared last, so it is index 4; the sizes ascend with index from 1 to 4 after the unuse
     * entry at 0.
     */
    QrcodeSizeExtraLarge("extra_large");

    private static final EnumEntries<FirebaseValueNameQrCodeSize> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameQrCodeSize(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameQrCodeSize> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
