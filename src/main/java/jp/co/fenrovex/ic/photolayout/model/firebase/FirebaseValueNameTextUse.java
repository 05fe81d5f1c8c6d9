/*
 * Two-entry set for whether text is used, each mapped to the string use or unuse that getValue
 * returns.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * テキスト使用有無(名前別)
 */
public enum FirebaseValueNameTextUse {
    /** 使用あり */
    TextUsedUse("use"),
    /** 未使用 */
    TextUsedUnuse("unuse");

    /**
     * Shared read-only list of both constants, use first, built once at class load.
     */
    private static final EnumEntries<FirebaseValueNameTextUse> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<FirebaseValueNameTextUse> getEntries() {
        return $ENTRIES;
    }

    private final String value;
    private FirebaseValueNameTextUse(String value) {
        this.value = value;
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
