/*
 * Maps eleven border thickness steps to text labels, "+10" through "+1" plus "0", read back with
 * getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameBorderThickness {
    BorderThicknessP10("+10"),
    BorderThicknessP9("+9"),
    BorderThicknessP8("+8"),
    BorderThicknessP7("+7"),
    BorderThicknessP6("+6"),
    BorderThicknessP5("+5"),
    BorderThicknessP4("+4"),
    BorderThicknessP3("+3"),
    BorderThicknessP2("+2"),
    BorderThicknessP1("+1"),
    BorderThickness0("0");

    /**
     * Declared in descending order, so getEntries().get(0) gives "+10" and the last entry, index
     * 10, gives "0", the only label without a plus sign.
     */
    private static final EnumEntries<FirebaseValueNameBorderThickness> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameBorderThickness(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameBorderThickness> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
