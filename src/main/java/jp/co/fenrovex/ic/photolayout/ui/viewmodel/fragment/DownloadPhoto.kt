/*
 * Downloads one photo while holding a semaphore permit, refreshes its width and height when it is
 * a RemotePhoto, and increments the success and valid-size counters that downloadPhotos later
 * compares with the selection size.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Semaphore

/**
 * 写真のダウンロード処理
 *
 * ダウンロードが成功したらフルサイズ写真の幅と高さを取得
 * 画像としてバリーデーションチェックを行い有効の場合はインクリメントする
 * ダウンロードの有無に関わらずセマフォを解放する
 *
 * @param semaphore セマフォオブジェクト
 * @param photo ダウンロード対象の写真
 * @param downloadSuccessCount ダウンロード成功回数カウンター
 * @param validPhotoCount 有効画像数カウンター
 */
internal suspend fun SelectImageFragmentViewModel.downloadPhoto(
    semaphore: Semaphore,
    photo: ContentWrapPhoto,
    downloadSuccessCount: AtomicInteger,
    validPhotoCount: AtomicInteger
) {
    // Acquired before try so the release in finally only runs once a permit is held; with
    // Semaphore(5) and 12 photos, 7 tasks suspend here.
    semaphore.acquire() // セマフォを取得（並列数を制限）
    try {
        // Photos that are not RemotePhoto skip the download and are counted as successful straight
        // away.
        if (photo.photo is RemotePhoto) {
            // リモートフォトの場合はダウンロード
            val remotePhoto = photo.photo as RemotePhoto
            // If this throws, neither counter is incremented and the exception propagates, so the
            // success count stays below the selection size.
            ServiceRepository.downloadFullPhoto(remotePhoto)
            // ダウンロード後、幅と高さを更新
            updatePhotoWidthHeight(photo)
        }
        // ダウンロードカウンターをインクリメント
        downloadSuccessCount.incrementAndGet()
        // 有効サイズをチェックしてカウンターをインクリメント
        if (isValidImageSize(photo)) {
            // 有効サイズの写真をカウントアップ
            validPhotoCount.incrementAndGet()
        }
    } finally {
        // セマフォを解放
        semaphore.release()
    }
}
