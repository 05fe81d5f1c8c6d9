package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ImageCacheManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampSourceData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampType
import kotlin.math.abs
import navigation.NavControllerProvider

class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    // Adapters for RecyclerView
    private var frameCategoryAdapter: FrameCategoryAdapter? = null

    // ViewModels
    lateinit var previewViewModel: PreviewFragmentViewModel

    /**
     * フラグメント結果を登録
     */
    private fun registerFragmentResult() {
        // 切り抜き完了
        d_2.E(this, RequestKeys.TRIMMING_COMPLETED.value) { _, _ ->
            previewViewModel.applyTrimming()
        }

        // 写真選択結果
        d_2.E(this, RequestKeys.SELECTED_IMAGE.value) { _, bundle ->
            val isReplace = bundle.getBoolean(BundleKeys.IS_REPLACE_PHOTO.value, false)

            // isReplace defaults to false when the key is missing. A missing photo leaves the
            // image item untouched.
            bundle.getSerializable(BundleKeys.PHOTO.value, ContentWrapPhoto::class.java)?.apply {
                previewViewModel.updateImageItem(this, isReplace)
            }
        }

        // 装飾設定結果
        d_2.E(this, RequestKeys.PRINT_SETTING.value) { _, bundle ->
            bundle.getString("KEY_DECORATION_SETTING_RESULT")?.apply {
                // Decoration results are ignored unless the preview image is AVAILABLE. Pages are
                // cleared before the new setting is applied.
                if (previewViewModel.previewImageState == PrintPreviewFragmentViewModel.PreviewImageState.AVAILABLE) {
                    previewViewModel.clearPreviewPages(this)
                    previewViewModel.applyDecorationSetting(this)
                }
            }
        }

        // プリンター登録結果
        d_2.E(this, RequestKeys.PRINTER_REGISTRATION_RESULT.value) { _, bundle ->
            if (bundle.getBoolean("PRINTER_REGISTRATION_IS_COMPLETED")) {
                // Printing starts only when registration reports completed. A missing flag reads
                // as false.
                startPrint()
            }
        }

        // スタンプ結果
        d_2.E(this, RequestKeys.SELECT_ORIGINAL_STAMP.value) { _, bundle ->
            bundle.getSerializable("RESOURCE_STAMP", ResourceStamp::class.java)?.apply {
                previewViewModel.addStamp(this)
            }
        }
        // Selecting an existing custom stamp and finishing a new one both add it by name.
        d_2.E(this, RequestKeys.SELECT_CUSTOM_STAMP.value) { _, bundle ->
            bundle.getString(BundleKeys.STAMP_NAME.value)?.apply {
                previewViewModel.addCustomStamp(this)
            }
        }
        d_2.E(this, RequestKeys.SELECT_DOWNLOAD_STAMP.value) { _, bundle ->
            val data = bundle.getParcelable("DOWNLOAD_CONTENT_INFO", StampSourceData::class.java)
            val downloadId = (data?.type as? StampType.Download)?.id
            data?.apply {
                // Nothing is added when the source data is not of type StampType.Download.
                if (downloadId != null) {
                    downloadContent?.let { content ->
                        if (content.isExpired()) {
                            val message = getString(R.string.ms_Item_Unavailable_Limited_Time)
                            showSnackbar(message)
                            // Expired content only shows the message. return@apply skips
                            // addDownloadStamp.
                            return@apply
                        }
                    }
                    previewViewModel.addDownloadStamp(downloadId, this) { exception ->
                        showContentServerError(exception)
                    }
                }
            }
        }
        // The cast drops a value that is not an ArrayList. Element types are not checked here.
        d_2.E(this, RequestKeys.DELETE_CUSTOM_STAMP.value) { _, bundle ->
            bundle.getSerializable(BundleKeys.DELETED_STAMP_NAMES.value, ArrayList::class.java)?.let { names ->
                (names as? ArrayList<*>)?.let { previewViewModel.removeCustomStamps(it) }
            }
        }
        d_2.E(this, RequestKeys.CREATE_CUSTOM_STAMP_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.STAMP_NAME.value)?.apply {
                previewViewModel.addCustomStamp(this)
            }
        }
        d_2.E(this, RequestKeys.EDIT_CUSTOM_STAMP_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.STAMP_NAME.value)?.apply {
                // Editing updates the stamp with the same name instead of adding another.
                previewViewModel.updateCustomStamp(this)
            }
        }

        // カスタムフレーム作成完了
        d_2.E(this, RequestKeys.CREATE_CUSTOM_FRAME_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.CUSTOM_FRAME_NAME.value)?.apply {
                // The custom category is selected even when loadCustomFrameInfo returns null and
                // no frame is set.
                frameCategoryAdapter?.setSelectedCategory(FrameCategory.CustomFrame)
                previewViewModel.loadCustomFrameInfo(this)?.let {
                    val frameInfo = FrameInfo(it)
                    previewViewModel.setFrame(FrameCategory.CustomFrame, frameInfo)
                }
            }
        }

        // カスタム背景作成完了
        d_2.E(this, RequestKeys.CREATE_CUSTOM_BACKGROUND_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.CUSTOM_BACKGROUND_NAME.value)?.apply {
                previewViewModel.setCustomBackground(this)
            }
        }
    }

    /**
     * バックキー押下コールバック
     */
    private fun registerOnBackPressedCallback() {
        // The callback is tied to viewLifecycleOwner, so it is dropped when this fragment's view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While a tool mode other than DEFAULT is open, back cancels the decoration
                    // setting instead of leaving the screen. In idPhoto mode, back always goes
                    // through handleOnBack.
                    if (previewViewModel.toolMode.value != PreviewFragmentViewModel.ToolMode.DEFAULT
                        && previewViewModel.printerMode != PrintMode.idPhoto) {
                        previewViewModel.cancelDecorationSetting()
                        return
                    }
                    handleOnBack()
                }
            }
        )
    }

    /**
     * 指定位置までスクロールしてからアクションを実行する
     */
    private fun scrollToPosition(position: Int, action: () -> Unit) {
        (viewBinding.previewPageRecycler.layoutManager as? CenterLayoutManager)?.let { layoutManager ->
            // 中央までの距離に応じて、すぐに実行するかスクロール後に実行するか判断
            if (abs(layoutManager.calculateScrollDistanceToCenter(position)) <= 2) {
                // Within 2 of the center, the action runs at once instead of waiting for the
                // scroll state to return to idle.
                action()
            } else {
                // スクロール完了後のリスナーを作成
                val listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The listener removes itself before running the action, so the action
                            // runs once per call even if the recycler goes idle again later.
                            recyclerView.removeOnScrollListener(this)
                            action()
                        }
                    }
                }
                viewBinding.previewPageRecycler.j(listener)
                viewBinding.previewPageRecycler.l0(position)
            }
        }
    }

    private fun selectFrame(category: FrameCategory, info: FrameInfo) {
        // A copy marked as selected is passed, so the caller's info is left unchanged.
        previewViewModel.setFrame(category, info.copy(isSelected = true))
    }

    private fun selectImageForAddCustomBackground() {
        previewViewModel.makeCurrentPagePlacedImagesOverlay()?.let { bitmap ->
            ImageCacheManager.saveBitmapToCache(bitmap)?.apply {
                // The bundle is built only after the bitmap is cached. A failed save shows the
                // storage warning, and a null overlay does nothing.
                val bundle = e_2.b(
                    BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
                    BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                    "SELECT_FOR_CUSTOM_BACKGROUND" to true,
                    BundleKeys.IMAGE_ITEM.value to previewViewModel.backgroundImageItem,
                    BundleKeys.PAPER_INFO.value to previewViewModel.getPaper(),
                    BundleKeys.PRINT_IMAGE.value to this
                )
                val actionId = R.id.to_select_image_fragment
                NavControllerProvider.findNavController(this@PreviewFragment).navigate(actionId, bundle)
            } ?: showInsufficientStorageWarning()
        }
    }

    private fun selectImageForAddCustomFrame() {
        // カスタムフレーム選択時
        val frameItem = previewViewModel.frameItem
        // This changes the shared frame item before the bitmap is checked, so it stays Custom even
        // if nothing navigates.
        frameItem?.frameType = FrameItem.FrameType.Custom
        previewViewModel.framePreviewImage?.let { bitmap ->
            ImageCacheManager.saveBitmapToCache(bitmap)?.apply {
                // A failed cache save shows the storage warning, and a null frame preview does
                // nothing.
                val bundle = e_2.b(
                    BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
                    BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                    "SELECT_FOR_CUSTOM_FRAME" to true,
                    BundleKeys.FRAME_ITEM.value to frameItem,
                    BundleKeys.PAPER_INFO.value to previewViewModel.getPaper(),
                    BundleKeys.PRINT_IMAGE.value to this
                )
                val actionId = R.id.to_select_image_fragment
                NavControllerProvider.findNavController(this@PreviewFragment).navigate(actionId, bundle)
            } ?: showInsufficientStorageWarning()
        }
    }
}
