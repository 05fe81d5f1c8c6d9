/*
 * Keys for messages the user can choose to stop seeing, each pairing a stored key string with the
 * values meaning skip and not skip.
 */
package jp.co.fenrovex.ic.photolayout.model.application;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * メッセージ表示抑止用キー
 */
public enum MessageSkipKeys {

    /** お気に入り機能の説明メッセージ */
    FAVORITE_DESCRIPTION("FavoriteDescription");

    /**
     * Built from values() after the constants exist, so getEntries lists them in declaration
     * order.
     */
    private static final EnumEntries<MessageSkipKeys> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /** 保存キー */
    private final String key;

    /**
     * For FAVORITE_DESCRIPTION the stored key is FavoriteDescription, saved app-wide as
     * getSaveUnit returns APPLICATION.
     */
    private MessageSkipKeys(String key) {
        this.key = key;
    }

    public static EnumEntries<MessageSkipKeys> getEntries() { return $ENTRIES; }

    /** 保存キー */
    public final String getKey() { return this.key; }

    /** メッセージを表示抑止（スキップ）する場合の値 */
    public final BoolValues getSkipValue() { return BoolValues.True; }

    /** デフォルト値 */
    public final BoolValues getDefaultValue() { return BoolValues.False; }

    /** 保存単位 */
    public final SaveUnit getSaveUnit() { return SaveUnit.APPLICATION; }

}
