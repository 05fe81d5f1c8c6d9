/*
 * Loads one page of photos for the current album, merges it with the running selection and
 * publishes both through the view model's LiveData. fetchImages picks a repository call by album
 * kind, drops selected local or camera photos whose documents no longer exist, and wraps the page
 * with selection flags. It then marks imported images as selected. For Google Photos it also
 * downloads selected photos that need it, on the IO dispatcher with a five-permit semaphore.
 * selectedPhotos and currentPhotos are the lists passed in and are changed in place before being
 * posted.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.net.Uri

import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.cloudlink.AccessExpiredErrorException
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.CCPhoto
import jp.co.fenrovex.ic.photolayout.model.photo.DataSourceType
import jp.co.fenrovex.ic.photolayout.model.photo.GooglePhotosHelper
import jp.co.fenrovex.ic.photolayout.model.photo.LocalPhoto
import jp.co.fenrovex.ic.photolayout.model.photo.RemoteAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.SharedAlbum
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class FetchImagesCoroutine(
    private val currentAlbum: BaseAlbum?,
    private val viewModel: SelectImageFragmentViewModel,
    private val selectedPhotos: MutableList<ContentWrapPhoto>,
    private val imageUriList: ArrayList<Uri>?,
    private val currentPhotos: MutableList<ContentWrapPhoto>
) {
    suspend fun fetchImages() {
        // The Boolean half of the pair becomes hasMoreImagesPage. Only the remote branch passes
        // currentLoadedImagesPage, so paging is requested only for remote albums.
        val imagesAndMorePageFlag: Pair<List<BasePhoto>, Boolean> = when (currentAlbum) {
            is RemoteAlbum -> {
                // Only the remote fetch is guarded: a failure is logged and yields an empty page
                // with no further pages. Errors from the other branches propagate out of
                // fetchImages.
                try {
                    viewModel.photoRepository.fetchImages(
                        currentAlbum.id,
                        null,
                        viewModel.getServiceId(),
                        viewModel.currentLoadedImagesPage
                    )
                } catch (ex: Exception) {
                    DebugLog.out(ex)
                    Pair(emptyList<BasePhoto>(), false)
                }
            }

            is CCAlbum -> viewModel.photoRepository.fetchImages(
                currentAlbum.path,
                viewModel.context.contentResolver,
                DataSourceType.CAMERA_CONNECT.value
            )

            is SharedAlbum -> viewModel.photoRepository.fetchImages(
                currentAlbum.path,
                viewModel.context.contentResolver,
                DataSourceType.SHARED_IMAGE.value
            )

            else -> viewModel.photoRepository.fetchImages(
                currentAlbum?.path,
                viewModel.context.contentResolver
            )
        }
        viewModel.hasMoreImagesPage = imagesAndMorePageFlag.second
        val photos = imagesAndMorePageFlag.first
        //selectedPhotos内のローカルPhotoが無い場合、クリーンアップ
        val iterator = selectedPhotos.iterator()
        // An explicit iterator allows removal while walking the list. A photo with a null imageUri
        // is kept. One whose DocumentFile is null or reports that it does not exist is removed.
        while (iterator.hasNext()) {
            val photo = iterator.next().photo
            if (photo is LocalPhoto || photo is CCPhoto) {
                val imageUriStr = photo.imageUri
                imageUriStr?.let {
                    val contentUri = it.toUri()
                    var hasDocumentId =
                        DocumentFile.fromSingleUri(viewModel.context, contentUri)?.exists() ?: run {
                            false
                        }
                    if (hasDocumentId.not()){
                        iterator.remove()
                    }
                }
            }
        }

        // Selection is matched by id against the already cleaned selection, so a photo chosen
        // earlier shows as selected in this page too.
        val updatedPhotos = photos.map { photo ->
            ContentWrapPhoto(photo, selectedPhotos.any { it.photo.id == photo.id })
        }.toMutableList()

        //外部からのインポートデータを選択済みに
        if (!imageUriList.isNullOrEmpty()) {
            // Each URI is compared as a string with imageUri, and only the first matching wrapper
            // is used. It is marked and added only if it is not yet selected and the selection is
            // below maxSelectedImageCount. For example, with a maximum of 10 and 10 already
            // selected, further imports are ignored.
            for (uri in imageUriList) {
                val index = updatedPhotos.indexOfFirst { it.photo.imageUri == uri.toString() }
                if (index != -1) {
                    updatedPhotos[index].let { wrapPhoto ->
                        if (!wrapPhoto.isSelected && viewModel.maxSelectedImageCount > selectedPhotos.size) {
                            wrapPhoto.isSelected = true
                            viewModel.updatePhotoWidthHeight(wrapPhoto)
                            selectedPhotos.add(wrapPhoto)
                        }
                    }
                }
            }
        }
        if (viewModel.getServiceId() == DataSourceType.GOOGLE_PHOTOS.value) {
            //Google Photosからのインポートデータを選択済みに
            for (photo in GooglePhotosHelper.lastImportedPhotos) {
                // Same rule as the URI import above, but photos are matched by id against
                // lastImportedPhotos.
                val index = updatedPhotos.indexOfFirst { it.photo.id == photo.id }
                if (index != -1) {
                    updatedPhotos[index].let { wrapPhoto ->
                        if (!wrapPhoto.isSelected && viewModel.maxSelectedImageCount > selectedPhotos.size) {
                            wrapPhoto.isSelected = true
                            viewModel.updatePhotoWidthHeight(wrapPhoto)
                            selectedPhotos.add(wrapPhoto)
                        }
                    }
                }
            }
            //ダウンロード
            withContext(Dispatchers.IO) {
                val downloadSemaphore = Semaphore(5)
                val failedPhotos = ArrayList<ContentWrapPhoto>()
                // Only selected photos that the view model says need a download are handed over.
                // Failures are collected into failedPhotos.
                val targets = selectedPhotos.filter { viewModel.shouldDownloadBeforeSelectImage(it) }
                try {
                    // coroutineScope does not finish until child coroutines started inside it have
                    // completed, so their exceptions reach the catch blocks below.
                    coroutineScope {
                        viewModel.fetchInvalidPhotos(
                            targets,
                            failedPhotos,
                            downloadSemaphore,
                            selectedPhotos
                        )
                    }
                } catch (ex: AccessExpiredErrorException) {
                    // When access has expired, every photo in the list is unmarked and the whole
                    // selection is dropped before the error is posted.
                    (selectedPhotos + currentPhotos + updatedPhotos).forEach { photo ->
                        photo.isSelected = false
                    }
                    selectedPhotos.clear()
                    viewModel.connectingServerLiveData.postValue(
                        Pair(
                            StateData.DataStatus.ERROR,
                            viewModel.context.getString(R.string.ms_WebService_FileAccess_Timeout) //アクセストークン期限切れ
                        )
                    )
                    // This leaves only the withContext block. The partial-failure event is
                    // skipped, but the list and the now empty selection are still posted below.
                    return@withContext
                } catch (ex: Exception) {
                    // Other errors are only logged. Whatever failedPhotos holds at that point
                    // still decides the warning below.
                    DebugLog.out(ex)
                }
                if (failedPhotos.isNotEmpty()) {
                    viewModel.downloadStateLiveData.postSuccess(
                        SingleEvent(DownloadPhotoState.SOME_IMAGES_SELECTION_FAILED)
                    )
                }
            }
        }
        // currentPhotos is extended in place, so earlier pages stay first and this page is
        // appended. The same list object is what gets posted.
        viewModel.listPhotosLiveData.postSuccess(
            currentPhotos.apply {
                addAll(updatedPhotos)
            }
        )
        // The selection is posted after the list, reflecting every removal and addition made
        // above.
        viewModel.selectedPhotosLiveData.postValue(selectedPhotos)
    }
}
