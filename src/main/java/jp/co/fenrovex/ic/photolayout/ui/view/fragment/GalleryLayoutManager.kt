/*
 * Gallery grid layout manager that, after a layout pass, applies scroll state saved on the
 * fragment and then clears it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 画像選択画面 ギャラリー用 GridLayoutManager
 * レイアウト完了後、保存されたスクロール状態を復元する
 */
class GalleryLayoutManager(
    spanCount: Int,
    private val fragment: SelectImageFragment,
    context: Context
) : GridLayoutManager(context, spanCount) {
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val instanceStateCopy = fragment.instanceState
        if (instanceStateCopy != null) {
            fragment.gridLayoutManager?.onRestoreInstanceState(instanceStateCopy)
            // Cleared even when gridLayoutManager is null, so the saved state is dropped rather
            // than retried on the next pass.
            fragment.instanceState = null
        }
    }
}
