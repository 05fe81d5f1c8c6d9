/*
 * Login status values that carry the lowercase strings "login", "logout" and "skip". getEntries()
 * returns the three constants in declaration order as one list shared across calls.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueLoginStatus {
    LoginStatusLogin("login"),
    LoginStatusLogout("logout"),
    LoginStatusSkip("skip");

    public static EnumEntries<FirebaseValueLoginStatus> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueLoginStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueLoginStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
