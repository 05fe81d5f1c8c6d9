/*
 * Six print image sizes whose string value repeats the constant name exactly.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PrintImageSize {
    cpPostcardImage("cpPostcardImage"),
    cpLImage("cpLImage"),
    cpCardImage("cpCardImage"),
    qxSquareBorderedImage("qxSquareBorderedImage"),
    qxSquareImage("qxSquareImage"),
    qxCardImage("qxCardImage");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Because each value equals name(), valueOf(size.getValue()) gives back the same constant,
     * e.g. "qxCardImage" maps to qxCardImage.
     */
    private final String value;
    PrintImageSize(String value) {
        this.value = value;
    }
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
    public final String getValue() {
        return value;
    }
}
