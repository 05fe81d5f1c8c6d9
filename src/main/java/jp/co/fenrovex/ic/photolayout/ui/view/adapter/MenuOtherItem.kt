/*
 * Plain menu entry whose only extra field is its tap action.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

/**
 * 項目をクリックしてアクションを実行するデータモデル
 */
class MenuOtherItem : MenuItem() {
    var action: () -> Unit = {}
}
