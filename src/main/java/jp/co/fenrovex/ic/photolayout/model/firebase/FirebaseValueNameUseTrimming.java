/*
 * Lists the cropping states, each tied to a fixed string returned by getValue: both, a single
 * match with the product image, a single match with the selected photo, and the unused case.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * 切り抜き有無(名前別)
 */
public enum FirebaseValueNameUseTrimming {
    /** 切り抜き情報あり(2つ以上、商品画像または、選択写真と一致する場合) */
    UseTrimmingBoth("both"),
    /** 切り抜き情報あり(1つ、商品画像と一致) */
    UseTrimmingSelectedView("selected_view"),
    /** 切り抜き情報あり(1つ、選択写真と一致) */
    UseTrimmingTrimmingView("trimming_view"),
    /** 未使用 */
    UseTrimmingUnuse("unuse");

    /**
     * Built once from values(), so the same ordered list comes back on every call.
     */
    private static final EnumEntries<FirebaseValueNameUseTrimming> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<FirebaseValueNameUseTrimming> getEntries() {
        return $ENTRIES;
    }

    private final String value;
    private FirebaseValueNameUseTrimming(String value) {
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
