package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Besides login and logout, skip is a third logged state.
 */
public enum FirebaseValueLoginStatus {
    LoginStatusLogin("login"),
    LoginStatusLogout("logout"),
    LoginStatusSkip("skip");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueLoginStatus(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
