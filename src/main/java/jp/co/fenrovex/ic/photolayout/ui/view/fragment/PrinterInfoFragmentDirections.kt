/*
 * Builds the navigation actions that leave the printer information screen. Each function wraps one
 * action id in an ActionOnlyNavDirections with no arguments, ready for NavController.navigate. The
 * private constructor means the class is never created, and callers only use the companion
 * functions.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class PrinterInfoFragmentDirections private constructor() {
  companion object {
    fun toHomeFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_home_fragment)

    fun toRegisterPrinterGuideFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_registerPrinterGuideFragment)

    fun toSelectPrinterFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_selectPrinterFragment)

    fun toSelectPrinterManualFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_selectPrinterManualFragment)

    fun toUpdateFirmwareFragment(): NavDirections =
        ActionOnlyNavDirections(
            R.id.to_updateFirmwareFragment)
  }
}
