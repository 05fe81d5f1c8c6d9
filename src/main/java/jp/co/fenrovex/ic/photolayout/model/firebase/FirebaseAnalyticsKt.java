/*
 * Holds three shared constants, two int zeros and the text "unuse"; callers inline them, so any
 * change needs those callers recompiled.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

public final class FirebaseAnalyticsKt {
    public static final int FirebaseValueDefault0 = 0;
    public static final String FirebaseValueDefaultUnuse = "unuse";
    public static final int FirebaseValueDefaultNumConnectFail = 0;
}
