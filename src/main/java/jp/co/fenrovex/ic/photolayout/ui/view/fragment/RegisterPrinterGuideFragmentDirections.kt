/*
 * Builds the argument-free navigation actions available from the printer registration guide, each
 * wrapping one action id in ActionOnlyNavDirections. The class cannot be created; only the
 * companion functions are used. Some ids, such as to_home_fragment, also appear in other screens'
 * directions.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class RegisterPrinterGuideFragmentDirections private constructor() {
  companion object {
    fun toHomeFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_home_fragment)

    fun toPrinterInfoFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_printerInfoFragment)

    fun toRegisterPrinter(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_registerPrinter)

    fun toRegisterPrinterResult(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_registerPrinterResult)

    fun toSelectPaperFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_selectPaperFragment)
  }
}
