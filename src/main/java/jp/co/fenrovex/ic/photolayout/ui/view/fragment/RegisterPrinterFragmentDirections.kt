package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import h3.a_2
import h3.v_2
import jp.co.fenrovex.ic.photolayout.R

class RegisterPrinterFragmentDirections private constructor() {
  companion object {
    /**
     * The only action from printer registration, to the result screen, with no arguments.
     */
    fun toRegisterPrinterResult(): v_2 =
        a_2(
            R.id.to_registerPrinterResult)
  }
}
