/*
 * Builds a typed NavDirections for the argument-free action to the stamp preview; the private
 * constructor leaves only the companion factory.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class CreateStampFragmentDirections private constructor() {
    companion object {
        fun toStampPreviewFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_stampPreviewFragment)
    }
}
