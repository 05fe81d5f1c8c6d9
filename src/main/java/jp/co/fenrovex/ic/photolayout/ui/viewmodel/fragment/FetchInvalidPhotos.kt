/*
 * Checks every photo in downloadPhotos in parallel through fetchInvalidPhoto and, after all
 * finish, removes the collected invalid photos from the selected list.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * 無効な写真を選択から除外
 *
 * @param downloadPhotos チェック対象の写真リスト
 * @param invalidPhotos 無効写真を格納するリスト
 * @param semaphore セマフォオブジェクト
 * @param selectedPhotos 選択されている写真リスト
 */
internal suspend fun SelectImageFragmentViewModel.fetchInvalidPhotos(
    downloadPhotos: List<ContentWrapPhoto>,
    invalidPhotos: MutableList<ContentWrapPhoto>,
    semaphore: Semaphore,
    selectedPhotos: MutableList<ContentWrapPhoto>
) {
    // If one check rethrows access expiry, the other checks are cancelled and the removal below is
    // never reached.
    coroutineScope {
        // ダウンロードが必要な写真ごとに無効写真をフェッチ
        downloadPhotos.map { photo ->
            async {
                // Without a dispatcher, async inherits the caller's context; the shared semaphore
                // still limits how many checks run at once.
                fetchInvalidPhoto(semaphore, photo, invalidPhotos)
            }
        }.awaitAll() // すべての非同期タスクが完了するまで待機
    }
    // 無効な写真を選択から削除する
    invalidPhotos.forEach { selectedPhotos.remove(it) }
}
