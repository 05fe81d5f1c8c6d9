package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * ReceiveViewHomView logs home_view. Any screen other than select or home logs others.
 */
public enum FirebaseValueReceiveView {
    ReceiveViewSelectView("select_view"),
    ReceiveViewHomView("home_view"),
    ReceiveViewOthers("others");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueReceiveView(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
