/*
 * Receive view values: "select_view", "home_view" and "others". The constant ReceiveViewHomView
 * keeps its name as written while its string is "home_view", so matching must use the string from
 * getValue().
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueReceiveView {
    ReceiveViewSelectView("select_view"),
    ReceiveViewHomView("home_view"),
    ReceiveViewOthers("others");

    public static EnumEntries<FirebaseValueReceiveView> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueReceiveView> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueReceiveView(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
