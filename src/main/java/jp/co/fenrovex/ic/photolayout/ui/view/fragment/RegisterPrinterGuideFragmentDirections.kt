package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import h3.a_2
import h3.v_2
import jp.co.fenrovex.ic.photolayout.R

class RegisterPrinterGuideFragmentDirections private constructor() {
  companion object {
    /**
     * Actions out of the registration guide. Each carries only an R.id and no arguments.
     */
    fun toHomeFragment(): v_2 =
        a_2(
            R.id.to_home_fragment)

    fun toPrinterInfoFragment(): v_2 =
        a_2(
            R.id.to_printerInfoFragment)

    fun toRegisterPrinter(): v_2 =
        a_2(
            R.id.to_registerPrinter)

    fun toRegisterPrinterResult(): v_2 =
        a_2(
            R.id.to_registerPrinterResult)

    fun toSelectPaperFragment(): v_2 =
        a_2(
            R.id.to_selectPaperFragment)
  }
}
