/*
 * Menu entry with an icon resource, an optional subtitle and a tap action.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

/**
 * 項目に対して遷移ボタンに対するデータモデル
 */
class MenuNavigateItem : MenuItem() {
    var icon: Int = 0
    var subTitle: String? = null
    var action: () -> Unit = {}
}
