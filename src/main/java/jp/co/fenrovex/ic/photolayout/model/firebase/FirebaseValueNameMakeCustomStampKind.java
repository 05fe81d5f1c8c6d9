/*
 * Maps three kinds to the labels "color", "text" and "edge".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameMakeCustomStampKind {
    /**
     * The constant names carry a FileType prefix, but getValue returns only the bare word; for
     * example, FileTypeEdge gives "edge".
     */
    FileTypeColor("color"),
    FileTypeText("text"),
    FileTypeEdge("edge");

    private static final EnumEntries<FirebaseValueNameMakeCustomStampKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameMakeCustomStampKind(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameMakeCustomStampKind> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
