/*
 * Builds argument-free NavDirections for the four actions that leave the printer selection screen,
 * each wrapping only its action id. The private constructor leaves the companion functions as the
 * only entry point.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class SelectPrinterFragmentDirections private constructor() {
    /**
     * Each call returns a new ActionOnlyNavDirections; none of them carries a bundle.
     */
    companion object {
        /**
         * @return A [NavDirections]
         */
        fun toPaperSelectFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_paper_select_fragment)

        /**
         * @return A [NavDirections]
         */
        fun toPrinterInfoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_printerInfoFragment)

        /**
         * @return A [NavDirections]
         */
        fun toRegisterPrinterGuideFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_registerPrinterGuideFragment)

        /**
         * @return A [NavDirections]
         */
        fun actionSelectPrinterFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_selectPrinterFragment_to_home_fragment)
    }
}
