/*
 * Clickable text span that runs the given callback on each tap.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.text.style.ClickableSpan
import android.view.View

class UrlSpan (val callback: () -> Unit): ClickableSpan() {
    override fun onClick(widget: View) {
        callback.invoke()
    }
}
