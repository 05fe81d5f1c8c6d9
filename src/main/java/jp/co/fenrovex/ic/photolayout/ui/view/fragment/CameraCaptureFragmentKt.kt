/*
 * Top-level helpers for CameraCaptureFragment. Two of them are suspend collectors that turn
 * view-model flows into fragment calls: account events open a browser or show a snackbar, and
 * frame errors become localized snackbars. Each collect suspends for as long as the flow runs, so
 * callers launch them in a lifecycle-bound coroutine. The scroll helper and runInitCamera only
 * forward to other calls.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.serverContents.ContentsServiceError
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel

/**
 * 現在位置へスクロールする。null または負の値の場合は何もしない。
 *
 * @param currentFrameIndex スクロール先の位置
 */
internal fun RecyclerView.scrollToCurrentPosition(currentFrameIndex: Int?) {
    // Only a non-null index of at least zero scrolls: null or -1 does nothing, while 3
    // smooth-scrolls to item 3.
    currentFrameIndex?.takeIf { it >= 0 }?.let { index ->
        smoothScrollToPosition(index, true)
    }
}

/**
 * カメラの初期化処理を実行する。
 */
internal suspend fun runInitCamera(fragment: CameraCaptureFragment) {
    fragment.setUpCamera()
}

/**
 * アカウント関連の UI イベントを購読する。
 */
internal suspend fun observeCanonIdUiEvents(fragment: CameraCaptureFragment) {
    fragment.cameraCaptureViewModel.canonIdUiEvent.collect { event ->
        when (event) {
            is CameraCaptureFragmentViewModel.UiEvent.OpenBrowser -> {
                fragment.openBrowser(event.url)
            }
            is CameraCaptureFragmentViewModel.UiEvent.LoginFailed -> {
                // A null or empty error message shows no snackbar.
                event.errorMsg?.takeIf { it.isNotEmpty() }?.let { message ->
                    fragment.showSnackbar(message)
                }
            }
        }
    }
}

/**
 * フレームのエラーを購読する。
 */
internal suspend fun observeFrameErrors(fragment: CameraCaptureFragment) {
    // Null emissions are skipped.
    fragment.cameraCaptureViewModel.frameErrorSharedFlow.collect { e ->
        e?.let {
            // ContentsServiceError gets the file-access message, and any other throwable gets the
            // generic unknown-error text.
            val message = if (it is ContentsServiceError) {
                fragment.getString(R.string.ms_WebService_FileAccess_Failed)
            } else {
                fragment.getString(R.string.ms_Unknown_Error)
            }
            fragment.showSnackbar(message)
        }
    }
}
