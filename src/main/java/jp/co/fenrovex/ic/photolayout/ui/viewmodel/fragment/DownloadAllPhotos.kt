/*
 * Launches one IO-dispatched coroutine per selected photo, each handing the shared semaphore and
 * counters to downloadPhoto, and suspends until all finish; the semaphore, not this function, caps
 * how many download at once.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * 選択された写真をすべて並列でダウンロード
 *
 * @param selectedPhotos ダウンロード対象の写真リスト
 * @param semaphore セマフォオブジェクト
 * @param downloadSuccessCount ダウンロード成功回数カウンター
 * @param validPhotoCount 有効画像数カウンター
 */
internal suspend fun SelectImageFragmentViewModel.downloadAllPhotos(
    selectedPhotos: List<ContentWrapPhoto>,
    semaphore: Semaphore,
    downloadSuccessCount: AtomicInteger,
    validPhotoCount: AtomicInteger
) {
    // coroutineScope cancels the remaining children when one fails and rethrows that failure, so
    // an error in a single download ends the whole batch and reaches downloadPhotos.
    coroutineScope {
        // 各写真に対してダウンロード処理
        selectedPhotos.map { photo ->
            async(Dispatchers.IO) {
                downloadPhoto(semaphore, photo, downloadSuccessCount, validPhotoCount)
            }
        }.awaitAll() // すべての非同期タスクが完了するまで待機
    }
}
