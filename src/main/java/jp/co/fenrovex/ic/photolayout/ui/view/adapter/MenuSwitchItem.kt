/*
 * Menu item carrying an action callback that defaults to doing nothing.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

class MenuSwitchItem : MenuItem() {

    var action: () -> Unit = {}

}
