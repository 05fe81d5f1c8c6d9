/*
 * Provides argument-free navigation actions from the home menu. Each function wraps one action id
 * in ActionOnlyNavDirections, and the private constructor prevents instances.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class HomeMenuFragmentDirections private constructor() {
    companion object {
        fun toHtmlFileFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_htmlFileFragment)

        fun toTextFileFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_textFileFragment)

        fun toWalkthroughFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_walkthrough_fragment)
    }
}
