/*
 * Wraps the splash screen's four navigation action IDs as argument-free NavDirections; the private
 * constructor leaves only the companion factories.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class SplashFragmentDirections private constructor() {
    companion object {
        fun toWalkthroughFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_walkthrough_fragment)
        }

        fun toSelectPrinterFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_selectPrinterFragment)
        }

        /**
         * Carries no arguments, so SplashFragment builds its own Bundle when the text file screen
         * needs SCREEN_TYPE.
         */
        fun toTextFileFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_textFileFragment)
        }

        fun toHomeSlide(): NavDirections {
            return ActionOnlyNavDirections(R.id.to_home_slide)
        }
    }
}
