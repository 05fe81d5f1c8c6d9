package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

/**
 * Supplies argument-free navigation directions for this screen's three actions through companion
 * functions only. The private constructor prevents instances.
 */
class WalkthroughFragmentDirections private constructor() {
  companion object {
    fun toHomeFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_home_fragment)

    fun toSelectPrinterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_selectPrinterFragment)

    fun toTextFileFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_textFileFragment)
  }
}
