/*
 * Wraps three split-preview navigation action IDs as argument-free NavDirections, built only
 * through the companion factories.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class SplitPreviewFragmentDirections private constructor() {
    companion object {
        fun toPrintSettingFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_printSettingFragment)
        }

        fun toRegisterPrinterGuideFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_registerPrinterGuideFragment)
        }

        /**
         * ActionOnlyNavDirections supplies an empty argument bundle, so any trimming input must
         * travel another way.
         */
        fun toTrimmingFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_trimmingFragment)
        }
    }
}
