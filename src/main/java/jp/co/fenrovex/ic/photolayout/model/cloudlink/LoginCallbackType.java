/*
 * Login outcomes, each with an integer code equal to its position: SUCCESS 0, FAILURE 1, ABORT 2,
 * NOT_SUPPORTED 3.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.io.Serializable;

/**
 * ログイン結果の通知種別。
 */
public enum LoginCallbackType implements Serializable {

    /** ログイン成功 */
    SUCCESS(0),
    /** ログイン失敗 */
    FAILURE(1),
    /** ログイン操作中止 */
    ABORT(2),
    /** ログイン非対応 */
    NOT_SUPPORTED(3);

    private final int value;

    private static final EnumEntries<LoginCallbackType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private LoginCallbackType(int value) {
        this.value = value;
    }

    public static EnumEntries<LoginCallbackType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Reordering constants changes ordinal() but leaves these codes as written.
     */
    public final int getValue() {
        return this.value;
    }
}
