/*
 * Ignores every refresh connection event; used where only the view model's result matters.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback

class NoOpRefreshCallback : RefreshCallback {
    override fun beforeConnection() {
    }

    override fun notifyConnected() {
    }

    override fun notifyDisconnected() {
    }
}
