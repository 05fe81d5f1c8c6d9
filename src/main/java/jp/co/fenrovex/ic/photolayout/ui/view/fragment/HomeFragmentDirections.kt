/*
 * Provides navigation actions away from the home screen. Each companion function wraps a single
 * action id in ActionOnlyNavDirections, which carries no arguments, for use with
 * NavController.navigate. The private constructor leaves the companion as the only way in.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class HomeFragmentDirections private constructor() {
    companion object {
        fun toCameraCaptureSlide(): NavDirections = ActionOnlyNavDirections(R.id.to_camera_capture_slide)

        fun toMenuFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_menuFragment)

        fun toPaperSelectSlide(): NavDirections = ActionOnlyNavDirections(R.id.to_paper_select_slide)

        fun toPhotoLayoutSlide(): NavDirections = ActionOnlyNavDirections(R.id.to_photo_layout_slide)

        fun toPrintHistoryFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_printHistoryFragment)

        fun toPrinterInfoSlide(): NavDirections = ActionOnlyNavDirections(R.id.to_printer_info_slide)

        fun toSelectPrinterFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_selectPrinterFragment)

        fun toUpdateFirmwareFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_updateFirmwareFragment)
    }
}
