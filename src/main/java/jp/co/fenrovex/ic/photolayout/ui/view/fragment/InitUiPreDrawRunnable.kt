/*
 * Runs once the view is laid out but before it is drawn, when the preview's width and height are
 * known. It derives a status bar height from the visible heights, and the view model turns that
 * height and the preview size into a crop rectangle. The same rectangle becomes both the preview's
 * crop and the decoration overlay's size and position, which keeps the two aligned.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.widget.FrameLayout
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCameraCaptureBinding

/**
 * initUI の doOnPreDraw で実行する Runnable クラス
 */
class InitUiPreDrawRunnable(
    private val view: View,
    private val visibleHeights: List<Int>,
    private val fragment: CameraCaptureFragment,
    private val binding: FragmentCameraCaptureBinding
) : Runnable {
   override fun run() {
        // UI の Height
        val maxHeight: Int? = visibleHeights.maxOrNull()
        val minHeight: Int? = visibleHeights.minOrNull()
        // The status bar height is the spread between the largest and smallest visible heights:
        // [1920, 1848] gives 72, and an empty list gives 0.
        val statusBarHeight: Int = if (maxHeight != null && minHeight != null) {
            maxHeight - minHeight
        } else {
            0
        }

        val cameraCaptureInitInfo =
            fragment.cameraCaptureViewModel.initCameraCropInfo(
                binding.previewImageView.width,
                binding.previewImageView.height,
                statusBarHeight
            )

        binding.previewImageView.setCropRect(cameraCaptureInitInfo.baseRect)

        cameraCaptureInitInfo.baseRect.apply {
            val params = binding.decorationImageView.layoutParams as FrameLayout.LayoutParams

            // toInt truncates fractional coordinates, so 12.7 becomes 12.
            params.width = width().toInt()
            params.height = height().toInt()
            params.leftMargin = left.toInt()
            params.topMargin = top.toInt()

            // Assigning layoutParams again is what triggers a relayout with the new size and
            // margins.
            binding.decorationImageView.layoutParams = params
        }
    }
}
