/*
 * Navigation actions from the stamp screen to the capture-stamp and image-selection destinations,
 * each an argument-free action built from its id.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class StampFragmentDirections private constructor() {
  companion object {
    fun toCaptureStampFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.to_captureStampFragment)
    }

    fun toSelectImageFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.to_select_image_fragment)
    }
  }
}
