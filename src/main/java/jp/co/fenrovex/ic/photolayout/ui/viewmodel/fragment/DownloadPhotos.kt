/*
 * Downloads a photo selection and reports through two LiveData streams: connectingServerLiveData
 * for progress and errors, downloadStateLiveData for the resulting DownloadPhotoState. Fresh
 * counters and a 5-permit semaphore are created per call, then compared with the selection size
 * once every task ends.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.cloudlink.AccessExpiredErrorException
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Semaphore

/**
 * ダウンロード処理
 *
 * @param shouldShowProgress サーバー接続中のプログレス表示有無
 * @param selectedPhotos ダウンロード対象の選択されている写真リスト
 */
internal suspend fun SelectImageFragmentViewModel.downloadPhotos(
    shouldShowProgress: Boolean,
    selectedPhotos: List<ContentWrapPhoto>,
) {
    // ProgressBar表示開始
    if (shouldShowProgress) {
        connectingServerLiveData.postValue(Pair(StateData.DataStatus.LOADING, null))
    }

    // Example: 3 selected and one download throws gives success 2 < 3, so
    // HAS_PHOTO_DOWNLOAD_FAILED; all 3 downloaded but one too small gives valid 2, so
    // HAS_PHOTO_INVALID_SIZE; an empty selection gives 0 < 0 twice false, so ALL_PHOTO_VALID.
    val downloadSuccessCount = AtomicInteger(0) // ダウンロード成功回数
    val validPhotoCount = AtomicInteger(0) // 有効サイズの写真数をカウンター
    val photoDownloadSemaphore = Semaphore(5) // 並列数を制限（5並列まで）

    // Other exceptions are only logged and execution falls through with the counters as the
    // finished tasks left them.
    try {
        // 各写真に対してダウンロード処理を実行
        downloadAllPhotos(
            selectedPhotos,
            photoDownloadSemaphore,
            downloadSuccessCount,
            validPhotoCount
        )
    } catch (e: AccessExpiredErrorException) {
        // アクセス期限が切れた場合はエラーメッセージを表示
        connectingServerLiveData.postValue(
            Pair(
                StateData.DataStatus.ERROR,
                context.getString(R.string.ms_WebService_FileAccess_Timeout)
            )
        )
        // Returning skips the SUCCESS post and the downloadStateLiveData event, leaving the ERROR
        // pair as the only result of this call.
        return
    } catch (e: Exception) {
        // 予期しないエラーをログに記録
        DebugLog.out(e)
    }

    // ダウンロードの結果に基づいて、状態を決定する
    val state = if (downloadSuccessCount.get() < selectedPhotos.size) {
        // 個数が全数満たしていない場合エラー
        DownloadPhotoState.HAS_PHOTO_DOWNLOAD_FAILED
    } else if (validPhotoCount.get() < selectedPhotos.size) {
        // 選択された画像の一部がレイアウト実行選択された画像として有効なサイズでない場合
        DownloadPhotoState.HAS_PHOTO_INVALID_SIZE
    } else {
        // サイズの状態が有効な状態の場合
        DownloadPhotoState.ALL_PHOTO_VALID
    }

    // ProgressBar表示終了
    if (shouldShowProgress) {
        connectingServerLiveData.postValue(Pair(StateData.DataStatus.SUCCESS, null))
    }
    // ダウンロード完了状態に更新
    downloadStateLiveData.postSuccess(SingleEvent(state))
}
