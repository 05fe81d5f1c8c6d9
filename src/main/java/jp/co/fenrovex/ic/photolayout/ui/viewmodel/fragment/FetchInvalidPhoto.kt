/*
 * Checks one photo while holding a semaphore permit: a RemotePhoto is downloaded and its size
 * refreshed, then any photo failing isValidImageSize is deselected and added to the shared invalid
 * list.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.cloudlink.AccessExpiredErrorException
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import kotlinx.coroutines.sync.Semaphore

/**
 * 個別に写真がダウンロード可能かチェック
 *
 * ダウンロード可能な場合はサイズ情報(width/hight)を取得
 * 画像としてバリーデーションチェックを行い有効がない場合に無効リストに写真を詰める
 * セマフォ解放・未選択処理を行う
 *
 * @param semaphore セマフォオブジェクト
 * @param photo 対象の写真
 * @param invalidPhotos 無効写真を格納するリスト
 */
internal suspend fun SelectImageFragmentViewModel.fetchInvalidPhoto(
    semaphore: Semaphore,
    photo: ContentWrapPhoto,
    invalidPhotos: MutableList<ContentWrapPhoto>
) {
    semaphore.acquire() // セマフォを取得（並列数を制限）
    try {
        if (photo.photo is RemotePhoto) {
            // リモートフォトの場合はダウンロード
            try {
                ServiceRepository.downloadFullPhoto(photo.photo as RemotePhoto)
                // ダウンロード後、幅と高さを更新
                updatePhotoWidthHeight(photo)
            } catch (e: AccessExpiredErrorException) {
                // Access expiry is rethrown so it ends the whole check while finally still
                // releases the permit; any other download error is only logged.
                throw e
            } catch (e: Exception) {
                // 予期しないエラーをログに記録
                DebugLog.out(e)
            }
        }
        // 画像サイズが有効か確認
        if (!isValidImageSize(photo)) {
            // 無効画像を未選択にしてリストに格納
            photo.isSelected = false
            // Locked because the parallel tasks share this list; a photo whose download failed
            // still goes through the size check above.
            synchronized(invalidPhotos) { invalidPhotos.add(photo) }
        }
    } finally {
        // セマフォを解放
        semaphore.release()
    }
}
