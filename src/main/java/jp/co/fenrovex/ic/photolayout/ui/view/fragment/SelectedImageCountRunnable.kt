/*
 * Writes the selected photo count next to the view model's maximum selectable count into the count
 * layout's selected-image text view, via the same ratio string the page count uses.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.LayoutCountSelectedPhotoBinding

/**
 * 選択された画像の枚数と選択可能な枚数（最大枚数）をTextViewに表示するRunnable
 *
 * @param view ビュー
 * @param binding レイアウト:選択数表示レイアウトのバインディング
 * @param fragment 画像選択画面
 * @param photoCount 選択された画像の枚数
 */
class SelectedImageCountRunnable(
    private val view: View,
    private val binding: LayoutCountSelectedPhotoBinding,
    private val fragment: SelectImageFragment,
    private val photoCount: Int
) : Runnable {
    /**
     * Uses the count captured at construction, so a later selection change needs a new runnable.
     */
    override fun run() {
        // 選択された画像の枚数：選択可能な枚数を表示
        binding.selectedImageCountTextView.text =
            fragment.getString(
                R.string.gl_SelectPhoto_Count_Ratio
                , photoCount.toString(), fragment.selectImageFragmentViewModel.maxSelectedImageCount.toString()
            )
    }
}
