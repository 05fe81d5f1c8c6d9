/*
 * Writes the number of pages the selected photos need, next to the maximum page count, into the
 * count layout's page text view, using the view model's NUP calculation and the shared ratio
 * string.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.LayoutCountSelectedPhotoBinding

/**
 * 選択された画像の枚数とNUPから必要なページ数をTextViewに表示するRunnable
 *
 * @param view ビュー
 * @param binding レイアウト:選択数表示レイアウトのバインディング
 * @param fragment 画像選択画面
 * @param photoCount 選択された画像の枚数
 */
class PageCountRunnable(
    private val view: View,
    private val binding: LayoutCountSelectedPhotoBinding,
    private val fragment: SelectImageFragment,
    private val photoCount: Int
) : Runnable {
    /**
     * getString needs the fragment attached to a context and throws otherwise.
     */
    override fun run() {
        // 必要なページ数：設定されたページ数を表示
        binding.pageCountTextView.text =
            fragment.getString(
                R.string.gl_SelectPhoto_Count_Ratio,
                fragment.selectImageFragmentViewModel.calculatePageCountByNup(photoCount.toDouble()).toString(),
                fragment.selectImageFragmentViewModel.maxPageCount.toString()
            )
    }
}
