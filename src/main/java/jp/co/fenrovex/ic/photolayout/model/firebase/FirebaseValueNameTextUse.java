package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * テキスト使用有無(名前別)
 */
public enum FirebaseValueNameTextUse {
    /** 使用あり */
    TextUsedUse("use"),
    /** 未使用 */
    TextUsedUnuse("unuse");

    private static final a_2 $ENTRIES = b4_2.c(values());
    public static a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * Only two values. "unuse" is the same string the text font color and font kind enums use for
     * their unused case.
     */
    private final String value;
    private FirebaseValueNameTextUse(String str) {
        this.value = str;
    }

    /**
     * パラメータ値を取得する。
     *
     * @return パラメータ値
     */
    public final String getValue() {
        return this.value;
    }
}
