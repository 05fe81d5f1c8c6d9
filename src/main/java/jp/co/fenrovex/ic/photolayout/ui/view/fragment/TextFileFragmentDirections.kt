/*
 * Navigation actions for the text file screen: one navigates back to the same screen, and the
 * others lead to home, printer selection and the walkthrough. Each returns an argument-free action
 * from its generated id, and the private constructor leaves only the companion functions to call.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class TextFileFragmentDirections private constructor() {
  companion object {
    fun actionTextFileFragmentSelf(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_textFileFragment_self)
    }

    fun toHomeFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.to_home_fragment)
    }

    fun toSelectPrinterFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.to_selectPrinterFragment)
    }

    fun toWalkthroughFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.to_walkthrough_fragment)
    }
  }
}
