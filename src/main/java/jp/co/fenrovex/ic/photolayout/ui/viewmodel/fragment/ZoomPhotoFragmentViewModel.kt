/*
 * Holds the photo list for a zoom screen, tracks the photo being shown and loads its full-size
 * image. setListPhotos stores copies of the caller's wrappers, and updateListPhotos syncs
 * selection into them by photo id before republishing the shown photo through updateZoomPhoto.
 * loadOriginalPhoto sets load callbacks on the wrapper and downloads a remote photo that lacks a
 * Uri on the IO dispatcher before publishing it. Progress and errors reach the UI through
 * loadingZoomPhotoLiveData and errorLiveData, and cancellationSignal is shared between a running
 * download and cancelLoadZoomPhoto.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.os.CancellationSignal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.cloudlink.AccessExpiredErrorException
import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ZoomPhotoFragmentのViewModel.
 */
class ZoomPhotoFragmentViewModel(private val app: Application) : BaseViewModel(app) {

    // ズームする写真のLiveData.
    val zoomPhoto = MutableLiveData<ContentWrapPhoto>()

    // 写真リスト.
    val listPhotos: MutableList<ContentWrapPhoto> = mutableListOf()

    // ズームする写真のロード中のLiveData.
    val loadingZoomPhotoLiveData = MutableLiveData<Boolean>()

    // エラーのLiveData.
    val errorLiveData = MutableLiveData<SingleEvent<String>>()

    // 現在の読み込み状態を制御するキャンセル通知信号.
    var cancellationSignal: CancellationSignal? = null

    // 渡された写真リストのコピーを設定する.
    fun setListPhotos(photos: List<ContentWrapPhoto>) {
        // The list is cleared and refilled rather than replaced, so anyone holding listPhotos sees
        // the new content. The stored entries are the results of copy(), not the caller's
        // instances.
        listPhotos.clear()
        val copyTargetPhotos = photos.map { targetPhotoWrapper ->
            targetPhotoWrapper.copy()
        }
        listPhotos.addAll(copyTargetPhotos)
    }

    // 選択状態の更新を処理する.
    fun updateListPhotos(newPhoto: ContentWrapPhoto, changeTarget: ContentWrapPhoto? = null) {
        // 変更対象の写真の選択状態も同期させる.
        val changeTargetIndex = changeTarget?.let {
            // Matching is by photo id, so the wrapper passed in need not be the stored instance.
            // An id that is not found gives -1 and the sync is skipped.
            listPhotos.indexOfFirst { targetPhotoWrapper ->
                targetPhotoWrapper.photo.id == it.photo.id
            }
        }
        if (changeTarget != null && changeTargetIndex != null && changeTargetIndex != -1) {
            listPhotos[changeTargetIndex].changeSelected(changeTarget.isSelected)
        }

        // 更新対象の写真の選択状態を反映する.
        val updateTargetIndex = listPhotos.indexOfFirst { targetPhotoWrapper ->
            targetPhotoWrapper.photo.id == newPhoto.photo.id
        }
        // If newPhoto's id is not in the list, nothing is changed and the zoom photo is not
        // republished.
        if (updateTargetIndex < 0 || updateTargetIndex >= listPhotos.size) {
            return
        }
        listPhotos[updateTargetIndex].changeSelected(newPhoto.isSelected)

        // 表示中の写真にも選択状態が反映されるようにズームする写真を更新する.
        updateZoomPhoto(listPhotos[updateTargetIndex])
    }

    // ViewModelのライフサイクル終了時に実行する.
    override fun onCleared() {
        // Drops the callbacks set by loadOriginalPhoto, whose lambdas capture this view model,
        // then points each bindingContent back at its own wrapper.
        listPhotos.forEach { photo ->
            photo.onLoadImageCompleted = null
            photo.onLoadImageFail = null
            photo.bindingContent.set(photo)
        }
    }

    // ズームする写真のLiveDataを更新する.
    fun updateZoomPhoto(contentWrapPhoto: ContentWrapPhoto) {
        // 表示されている写真とは別のインスタンスを生成して渡す.
        contentWrapPhoto.bindingContent.set(contentWrapPhoto.copy())
        // postValue is needed because this also runs on the IO coroutine after a download.
        // Observers receive the wrapper itself, not the copy placed in bindingContent.
        zoomPhoto.postValue(contentWrapPhoto)
    }

    // 写真読み込みをキャンセルする.
    fun cancelLoadZoomPhoto() {
        // Signals the download that was handed this instance. Clearing the field makes later calls
        // do nothing until a new load creates a signal.
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    // 最初の写真の情報かどうか判定する.
    fun isFirstPhotoInList(contentWrapPhoto: ContentWrapPhoto): Boolean {
        // An empty list yields a null id, which matches only if the given photo's id is itself
        // null.
        val firstPhotoInListId = listPhotos.firstOrNull()?.photo?.id
        return firstPhotoInListId == contentWrapPhoto.photo.id
    }

    // 最後の写真の情報かどうか判定する.
    fun isLastPhotoInList(contentWrapPhoto: ContentWrapPhoto): Boolean {
        val lastPhotoInListId = listPhotos.lastOrNull()?.photo?.id
        return lastPhotoInListId == contentWrapPhoto.photo.id
    }

    // 指定位置の写真の原寸写真を読み込む.
    fun loadOriginalPhoto(targetIndex: Int) {
        // An out-of-range index returns without touching the loading state or callbacks.
        val target: ContentWrapPhoto = listPhotos.getOrNull(targetIndex) ?: return

        loadOriginalPhoto(target)
    }

    // 原寸写真を読み込む処理を実行する.
    private fun loadOriginalPhoto(target: ContentWrapPhoto) {
        // ズームする写真のロード中のLiveDataの更新.
        loadingZoomPhotoLiveData.postValue(true)
        // ロードキャンセル用のシグナル.
        cancellationSignal = CancellationSignal()

        // 画像読み込みの完了時はロード中の状態を解除し、失敗時はエラーをセットする.
        target.onLoadImageCompleted = {
            cancellationSignal = null
            loadingZoomPhotoLiveData.postValue(false)
        }
        target.onLoadImageFail = {
            app.getString(R.string.ms_Invalid_Photos)
                .let { errorMessage ->
                    SingleEvent(errorMessage)
                }.also { errorEvent ->
                    errorLiveData.postValue(errorEvent)
                }
        }
        // Uriを持たないリモート写真は原寸写真をダウンロードしてから表示する.
        val photo = target.photo
        // Anything that is not a RemotePhoto is published at once with no download, as is a remote
        // photo whose imageUri is already set.
        if (photo !is RemotePhoto || photo.imageUri != null) {
            updateZoomPhoto(target)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The field is read when the coroutine runs. If cancelLoadZoomPhoto ran before
                // that point, null is passed instead of a signal.
                ServiceRepository.downloadFullPhoto(photo, cancellationSignal)
                updateZoomPhoto(target)
            } catch (e: AccessExpiredErrorException) {
                app.getString(R.string.ms_WebService_FileAccess_Timeout)
                    .let { errorMessage ->
                        SingleEvent(errorMessage)
                    }.also { errorEvent ->
                        errorLiveData.postValue(errorEvent)
                    }
                loadingZoomPhotoLiveData.postValue(false)
            }
            catch (e: Exception) {
                app.getString(R.string.ms_WebService_FileAccess_Failed)
                    .let { errorMessage ->
                        SingleEvent(errorMessage)
                    }.also { errorEvent ->
                        errorLiveData.postValue(errorEvent)
                    }
                loadingZoomPhotoLiveData.postValue(false)
            }
        }
    }
}
