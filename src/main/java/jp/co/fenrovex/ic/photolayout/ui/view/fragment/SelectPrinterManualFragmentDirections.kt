/*
 * Provides an argument-free NavDirections for the action to the printer manual screen, wrapping
 * only its action id.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class SelectPrinterManualFragmentDirections private constructor() {
    companion object {
        /**
         * @return A [NavDirections]
         */
        fun toPrinterManualFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_printerManualFragment)
    }
}
