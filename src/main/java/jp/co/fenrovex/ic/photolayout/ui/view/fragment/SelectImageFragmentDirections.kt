/*
 * Navigation actions from the image selection screen; each factory wraps one action id in an
 * ActionOnlyNavDirections with no arguments, for passing to a NavController.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

/**
 * The private constructor keeps this a holder for the companion factories only.
 */
class SelectImageFragmentDirections private constructor() {
  companion object {
    /**
     * Each call builds a new directions object; nothing is cached.
     */
    fun actionSelectImageFragmentToSelectImageLocationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_image_fragment_to_select_image_location_fragment)

    fun actionSelectImageFragmentToPhotoLayoutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_image_fragment_to_photo_layout_fragment)

    fun actionSelectImageFragmentToSplitPreviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_image_fragment_to_split_preview_fragment)

    /**
     * These targets carry no arguments either.
     */
    fun toCreateStampFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_createStampFragment)

    fun toCustomFrameFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_customFrameFragment)

    fun toCustomBackgroundFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_customBackgroundFragment)

    fun toFreeSizeFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_freeSizeFragment)
  }
}
