/*
 * Maps four overcoat options, unuse, clear, white and color, to lowercase labels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameOvercoatColor {
    OvercoatColorUnuse("unuse"),
    OvercoatColorClear("clear"),
    OvercoatColorWhite("white"),
    /**
     * Yields the label "color"; valueOf needs the full constant name OvercoatColorColor, not the
     * label.
     */
    OvercoatColorColor("color");

    private static final EnumEntries<FirebaseValueNameOvercoatColor> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameOvercoatColor(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameOvercoatColor> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
