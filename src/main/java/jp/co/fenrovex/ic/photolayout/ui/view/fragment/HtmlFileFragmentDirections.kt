/*
 * Provides one argument-free action that navigates from the HTML file screen back to the same
 * screen.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class HtmlFileFragmentDirections private constructor() {
    companion object {
        fun actionHtmlFileFragmentSelf(): NavDirections = ActionOnlyNavDirections(R.id.action_htmlFileFragment_self)
    }
}
