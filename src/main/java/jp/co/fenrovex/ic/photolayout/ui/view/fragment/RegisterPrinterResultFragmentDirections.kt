/*
 * Builds the two argument-free navigation actions from the registration result screen, back to
 * registration or to its guide, each using its own from_result action id.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class RegisterPrinterResultFragmentDirections private constructor() {
  companion object {
    fun toRegisterPrinterFromResult(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_registerPrinter_from_result)

    fun toRegisterPrinterGuideFromResult(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_registerPrinterGuide_from_result)
  }
}
