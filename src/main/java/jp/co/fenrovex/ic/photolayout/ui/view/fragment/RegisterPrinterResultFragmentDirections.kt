package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import h3.a_2
import h3.v_2
import jp.co.fenrovex.ic.photolayout.R

class RegisterPrinterResultFragmentDirections private constructor() {
  companion object {
    /**
     * Actions from the result screen back to registration or its guide, without arguments.
     */
    fun toRegisterPrinterFromResult(): v_2 =
        a_2(
            R.id.to_registerPrinter_from_result)

    fun toRegisterPrinterGuideFromResult(): v_2 =
        a_2(
            R.id.to_registerPrinterGuide_from_result)
  }
}
