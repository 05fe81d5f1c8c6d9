/*
 * Navigation direction to the HTML file screen, carrying no arguments; the class itself cannot be
 * instantiated.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class UpdateFirmwareFragmentDirections private constructor() {
    companion object {
        fun toHtmlFileFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_htmlFileFragment)
    }
}
