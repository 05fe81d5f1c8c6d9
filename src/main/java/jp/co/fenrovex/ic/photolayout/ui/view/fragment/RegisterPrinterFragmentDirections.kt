/*
 * Gives the single argument-free navigation action from printer registration to its result screen,
 * for NavController.navigate.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class RegisterPrinterFragmentDirections private constructor() {
  companion object {
    fun toRegisterPrinterResult(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_registerPrinterResult)
  }
}
