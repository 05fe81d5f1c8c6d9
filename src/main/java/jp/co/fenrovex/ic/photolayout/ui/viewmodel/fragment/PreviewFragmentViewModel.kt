package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

import ha.a_2

import jp.co.fenrovex.ic.photolayout.model.account.AccountEvent
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DownloadStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel.PreviewImageState

/**
 * Class Outline     : プレビュー画面のVMクラス.
 */
class PreviewFragmentViewModel (application: Application) : PrintPreviewFragmentViewModel(application) {

    /**
     * ダウンロードスタンプ追加時のUI設定処理.
     *
     * @param downloadStampItem ダウンロードスタンプアイテム
     */
    fun addDownloadStampInternal(downloadStampItem: DownloadStampItem) {
        this.setSelectedLayoutItem(layoutItem = downloadStampItem)
        this.toolMode = ToolMode.STAMP
        this.isEditing = true
        this.getLayoutImage()
    }

    /**
     * 写真編集（フィルター）時の適用処理.
     */
    fun changeFilterConfigInternal(imageItem: ImageItem?, filter: String?) {
        // A null item skips the filter change, but the layout is still redrawn and success is
        // posted with null.
        if(imageItem != null) {
            colorAdjustProvider.changeFilterConfig(imageItem, filter)
        }

        this.getLayoutImage()

        // 編集完了LiveDataをセット
        loadingStateEditImageLiveData.postSuccess(imageItem)
    }

    /**
     * プレビュー表示画像の読み込み処理呼び出し.
     */
    fun loadPhotos(onLoadPreviewCompleted: (() -> Unit)?) {
        // 画像生成中
        previewImageState = PreviewImageState.GENERATING
        // 画像の再読み込み
        this.getLayoutImage(abortLoad = false) {
            // レイアウト画像を取得
            this.getLayoutImage()
            this.loadImagesCompletedMutableLiveData.postValue(true)
            // 画像生成可能
            previewImageState = PreviewImageState.AVAILABLE

            // The callback runs only after the state is back to AVAILABLE.
            onLoadPreviewCompleted?.invoke()
        }
    }

    /**
     * フレームカテゴリー取得処理.
     *
     * @param provider フレームプロバイダー
     */
    private suspend fun observeFrameProviderInternal(provider: FrameProvider) {
        // This suspends until the flow completes, posting each emitted category list.
        provider.getCategories().collect(FrameCategoriesCollector())
    }

    /**
     * フレームカテゴリーLiveData処理格納.
     */
    private inner class FrameCategoriesCollector : FlowCollector<List<FrameCategory>> {
        override suspend fun emit(value: List<FrameCategory>) {
            // With postValue, if several lists arrive before the main thread runs, only the latest
            // may be delivered.
            listFameCategoryLiveData.postValue(value)
        }
    }

    /**
     * CanonIDイベント処理管理.
     */
    private inner class CanonIdEventCollector : FlowCollector<AccountEvent> {
        /**
         * Events other than these three are ignored.
         */
        override suspend fun emit(value: AccountEvent) {
            // イベント種別ごとの処理
            when (value) {
                is AccountEvent.PresentLogin -> {
                    // ブラウザ起動をPreviewFragmentに通知
                    _canonIdUiEvent.emit(UiEvent.OpenBrowser(value.request.loginURL))
                }
                is AccountEvent.LoginSucceeded -> {
                    // FrameProviderにサインイン状態の更新を通知
                    FrameProvider.getInstance().updateSignInStatus()
                }
                is AccountEvent.LoginFailed -> {
                    // ログイン失敗を通知
                    _canonIdUiEvent.emit(UiEvent.LoginFailed(value.error.message))
                }
                else -> {
                }
            }
        }
    }

    // プレビュー表示のループ処理
    inner class PreviewPageExecutor(
        private var loadingList : MutableList<Int>
    ) {
        /**
         * 次のプレビュー画像生成処理
         */
        // プレビュー画像の生成ループ処理
        fun createNextPreviewBitmap() {
            // Pages are generated one at a time from the head of the list; an empty list ends the
            // loop.
            val previewIndex = loadingList.firstOrNull() ?: return

            // 画像生成中
            previewImageState = PreviewImageState.GENERATING

            layoutServiceFacade?.loadImages(previewIndex) {
                // プレビュー画像を取得する
                val previewBitmap = layoutServiceFacade?.getPreviewImageWithoutCache(previewIndex)

                if (previewBitmap != null) {
                    // Each step runs in viewModelScope, so the chain stops when the ViewModel is
                    // cleared.
                    viewModelScope.launch {
                        // プレビュー画像を生成する
                        loadPreviewBitmap(previewIndex, previewBitmap)
                        // キャッシュ画像をクリア
                        layoutServiceFacade?.clearCacheBitmap(previewIndex)
                        // The index is removed only after its bitmap has been stored, so the next
                        // call picks up the following page. If no bitmap comes back, the index
                        // stays at the head and no further page is started.
                        loadingList.remove(previewIndex)
                        // 次のプレビュー画像を生成
                        createNextPreviewBitmap()
                    }
                }
            }
        }

        /**
         * プレビュー画像生成
         */
        private suspend fun loadPreviewBitmap(
            index : Int,
            previewBitmap : Bitmap
        ) {
            // Page data and the preview state are updated on the main thread.
            withContext(Dispatchers.Main) {
                // Adapterでのプレビュー画像生成
                previewPageDataList[index].previewBitmap.a(previewBitmap)
                previewPageDataList[index].isShowDeleteButton.a(isShowDeleteButtonPreviewPage)
                // 画像生成可能
                previewImageState = PreviewImageState.AVAILABLE
            }
        }
    }

    /**
     * Supertypes that capture the generic type of decoration setting lists.
     */
    private object ApplyDecorationSettingType : a_2<List<PrintSettingFragmentViewModel.DecorationSetting>>()

    private object ClearPreviewPagesType : a_2<List<PrintSettingFragmentViewModel.DecorationSetting>>()
}
