/*
 * Navigation actions out of the camera capture screen, each an argument-free
 * ActionOnlyNavDirections.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

/**
 * The private constructor means these actions are reached only through the companion.
 */
class CameraCaptureFragmentDirections private constructor() {
  companion object {
    fun toPreviewSlideFromCamera(): NavDirections =
        ActionOnlyNavDirections(R.id.to_preview_slide_from_camera)

    fun toSelectImageSlideFromCamera(): NavDirections =
        ActionOnlyNavDirections(R.id.to_select_image_slide_from_camera)
  }
}
