/*
 * Holds the single argument-free navigation action from the stamp capture screen to the stamp
 * preview.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class CaptureStampFragmentDirections private constructor() {
  companion object {
    fun toStampPreviewFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_stampPreviewFragment)
  }
}
