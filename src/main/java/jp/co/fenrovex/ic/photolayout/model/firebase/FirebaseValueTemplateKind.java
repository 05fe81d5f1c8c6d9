/*
 * Maps ten template kinds to zero-padded three-digit strings through getValue; TemplateKind10
 * gives "010", so the values sort as text in the same order as their numbers. The entries list is
 * built once in the static initializer.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueTemplateKind {
    TemplateKind1("001"),
    TemplateKind2("002"),
    TemplateKind3("003"),
    TemplateKind4("004"),
    TemplateKind5("005"),
    TemplateKind6("006"),
    TemplateKind7("007"),
    TemplateKind8("008"),
    TemplateKind9("009"),
    TemplateKind10("010");

    private final String value;

    private FirebaseValueTemplateKind(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueTemplateKind> getEntries() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }

    private static final EnumEntries<FirebaseValueTemplateKind> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }
}
