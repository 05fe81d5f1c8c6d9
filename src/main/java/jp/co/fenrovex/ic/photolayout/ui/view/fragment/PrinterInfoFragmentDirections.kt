package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import h3.a_2
import h3.v_2
import jp.co.fenrovex.ic.photolayout.R

/**
 * Navigation actions from printer info. Each wraps only an R.id action and carries no arguments.
 */
class PrinterInfoFragmentDirections private constructor() {
  companion object {
    fun toHomeFragment(): v_2 =
        a_2(
            R.id.to_home_fragment)

    fun toRegisterPrinterGuideFragment(): v_2 =
        a_2(
            R.id.to_registerPrinterGuideFragment)

    fun toSelectPrinterFragment(): v_2 =
        a_2(
            R.id.to_selectPrinterFragment)

    fun toSelectPrinterManualFragment(): v_2 =
        a_2(
            R.id.to_selectPrinterManualFragment)

    fun toUpdateFirmwareFragment(): v_2 =
        a_2(
            R.id.to_updateFirmwareFragment)
  }
}
