/*
 * Stamp kind values whose constants are named FileType…, while their strings are just "color",
 * "text" and "edge". Code matching on the string sees no file-type part, so it must not match
 * against the constant names.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueMakeCustomStampKind {
    FileTypeColor("color"),
    FileTypeText("text"),
    FileTypeEdge("edge");

    public static EnumEntries<FirebaseValueMakeCustomStampKind> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueMakeCustomStampKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueMakeCustomStampKind(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
