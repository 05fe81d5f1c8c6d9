package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.co.fenrovex.ic.photolayout.model.layout.PageLayout
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import kotlinx.coroutines.launch

class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    private lateinit var previewViewModel: PreviewFragmentViewModel

    private val previewRect = RectF()

    private fun initCanonIdUiEventObserver() {
        val owner: LifecycleOwner = viewLifecycleOwner

        owner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
                observeCanonIdDestroyed(this@PreviewFragment)
            }
        }
    }

    companion object {

        /**
         * プレビュー画像をタップ
         */
        private fun hitTestPreviewPage(
            layoutManager: CenterLayoutManager,
            index: Int,
            fragment: PreviewFragment,
            pressPoint: PointF
        ) {
            // プレビュー矩形を取得
            val tmpPreviewRect = RectF()
            val view = layoutManager.findViewByPosition(index)
            view?.let {
                val imageView = it.findViewWithTag<AppCompatImageView>("previewImageView")
                imageView?.let { previewImageView ->
                    val location = IntArray(2)
                    // Window coordinates, so the rect shares the window's origin.
                    previewImageView.getLocationInWindow(location)
                    tmpPreviewRect.set(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        (location[0] + previewImageView.width).toFloat(),
                        (location[1] + previewImageView.height).toFloat()
                    )
                }
            }
            // The stored rect is overwritten even when the row or tagged image view is not found,
            // and then stays empty.
            fragment.previewRect.set(tmpPreviewRect)

            fragment.previewViewModel.apply {
                // 前回と違うページの場合はキャッシュをクリアする
                if (previewPageIndex != index) {
                    // This must run before updateCurrentPageIndex, while previewPageIndex still
                    // holds the previous page.
                    clearCacheBitmap(previewPageIndex)
                }

                // ページインデックスを更新する
                updateCurrentPageIndex(index)
                // This is read after the index update. When it is null, no hit test, selection
                // handling or preview load happens.
                val pageLayout: PageLayout? = currentPageLiveData.value

                pageLayout?.let {
                    // プレビュー画像のタッチ位置をページの位置に変換する
                    val scale = tmpPreviewRect.width() / pageLayout.paperInfo.paperSize.width
                    val pageTouchPoint = PointF().apply {
                        x = pressPoint.x / scale
                        y = pressPoint.y / scale
                    }

                    // ページの座標でHitTestを行う
                    hitTest(pageTouchPoint.x, pageTouchPoint.y)

                    // スロットが選択された場合の処理
                    fragment.handleSelectImageItem()

                    // プレビュー画像の作成
                    fragment.previewViewModel.prepareLoadPage()
                }
            }
        }

        /**
         * UI操作ボタンが選択された場合の処理
         */
        private fun onToolItemClicked(fragment: PreviewFragment, item: PreviewFragmentViewModel.ToolItem) {
            fragment.handleOnClickToolItem(item)
        }
    }
}
