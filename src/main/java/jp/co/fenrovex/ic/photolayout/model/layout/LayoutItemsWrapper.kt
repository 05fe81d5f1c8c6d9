package jp.co.fenrovex.ic.photolayout.model.layout

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem

/**
 * 作成済みレイアウトアイテムのGsonインスタンス用ラッパー
 */
internal data class LayoutItemsWrapper(
    val items: List<LayoutItem>
)
