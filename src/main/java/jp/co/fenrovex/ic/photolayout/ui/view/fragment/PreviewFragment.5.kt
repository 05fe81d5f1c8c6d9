package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.PointF
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextBackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

/**
 * Preview screen. Each on... handler forwards a picker choice to previewViewModel and, for list
 * pickers, scrolls the list so the chosen item stays in view.
 */
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    internal val permissionChecker = PermissionChecker(this)

    private lateinit var photoPermissionClient: PhotoPermissionClient

    /**
     * Adapters are nullable and handlers reach them only through safe calls, so a callback
     * arriving while an adapter is null just skips the scroll or clear step.
     */
    private var backgroundColorAdapter: BackgroundColorAdapter? = null
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null
    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null
    private var textColorAdapter: TextColorAdapter? = null
    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null
    private var frameCategoryAdapter: FrameCategoryAdapter? = null
    private var downloadFrameAdapter: DownloadFrameAdapter? = null

    // ViewModel
    internal lateinit var previewViewModel: PreviewFragmentViewModel


////////////////////////////////////////////////////////////////////////
// コールバック処理
////////////////////////////////////////////////////////////////////////
    // 背景カラー選択
    private fun onBackgroundColorSelected(view: RecyclerView, item: SelectableBackground) {
        // バックグランドにセット
        previewViewModel.updateBackgroundItem(item)
        // 選択位置をスクロール
        backgroundColorAdapter?.currentPosition?.let { itemPosition ->
            smoothScrollToPosition(view, itemPosition, false)
        }
        // ViewModelに選択したポジションを保持
        previewViewModel.setSelectedPosition(
            PreviewFragmentViewModel.BackgroundPickerType.COLOR,
            backgroundColorAdapter?.currentPosition
        )
    }

    // カラーピッカー選択
    private fun onColorPickerRequested() {
        showColorPickerDialog()
    }

    // 背景デザイン選択
    private fun onBackgroundDesignSelected(view: RecyclerView, item: SelectableBackground) {
        // 背景にセット
        previewViewModel.updateBackgroundItem(item)
        // 選択位置をスクロール
        backgroundDesignAdapter?.currentPosition?.let { currentPosition ->
            smoothScrollToPosition(view, currentPosition, false)
        }
        // ViewModelに選択したポジションを保持
        previewViewModel.setSelectedPosition(
            PreviewFragmentViewModel.BackgroundPickerType.DESIGN,
            backgroundDesignAdapter?.currentPosition
        )
    }

    // カスタム背景選択
    private fun onCustomBackgroundSelected(item: SelectableBackground) {
        // Nothing is applied unless the item carries custom background info with a non-null name.
        item.customBackgroundInfo?.name?.let { backgroundFileName ->
            previewViewModel.setCustomBackground(backgroundFileName)
        }
    }

    // 背景画像追加
    private fun onAddCustomBackgroundRequested() {
        // 上限チェックして上限であればその旨を表示、それ以外は写真選択処理へ飛ばす
        if (previewViewModel.isBackgroundPhotoLimit()) {
            showSnackbar(getString(R.string.gl_Registration_Limit))
        } else {
            selectImageForAddCustomBackground()
        }
    }

    // フィルタ設定
    private fun onFilterChanged(filter: String) {
        // A filter picked while the image is still loading is dropped, not queued, so the user has
        // to pick it again once loading ends.
        if (previewViewModel.loadingImageState != StateData.DataStatus.LOADING) {
            previewViewModel.changeFilterConfig(filter)
        }
    }

    // お気に入り登録
    private fun onRegisterFavoriteColor() {
        // お気に入り色を登録する処理
        when (previewViewModel.registerFavoriteColor()) {
            // 登録成功またはエラーの場合は、何もしない
            ColorAdjustProvider.RegisterResult.SUCCESS,
            ColorAdjustProvider.RegisterResult.FAILURE -> {
                // NOP
            }

            // 登録数が上限に達している場合は、その旨を通知する
            ColorAdjustProvider.RegisterResult.EXCEEDED_LIMIT -> {
                // Only the limit and no-set results give the user feedback; SUCCESS and FAILURE
                // both stay silent.
                showSnackbar(getString(R.string.gl_Registration_Limit))
            }

            // NO_SETの場合は、その旨を通知する
            ColorAdjustProvider.RegisterResult.NO_SET -> {
                showSnackbar(getString(R.string.ms_Register_No_Set))
            }
        }
    }

    // お気に入り選択
    private fun onFavoriteColorSelected(colorAdjustmentInfo: ColorAdjustmentInfo) {
        previewViewModel.setFavoriteColor(colorAdjustmentInfo)
    }

    // リセット
    private fun onResetFavoriteColor() {
        previewViewModel.resetFavoriteColor()
    }

    // ペイントカラー変更
    private fun onPenInfoSelected(view: RecyclerView, info: PenInfo) {
        previewViewModel.setPenColor(info.penColor, info.penColorType)
        // 選択したポジションをスクロール
        paintColorPickerAdapter?.let { adapter ->
            smoothScrollToPosition(view, adapter.penInfoIndex, false)
        }
    }

    // リボン変更
    private fun onRibbonSelected(ribbon: ResourceRibbon) {
        previewViewModel.setRibbonInfo(ribbon)
        // The ribbon thumbnail is set straight from the ribbon's resource id, beside the view
        // model update.
        viewBinding.layoutPaint.ribbonThumbImageView.setBackgroundResource(ribbon.thumbResourceId)
    }

    // テキストカラー変更
    private fun onTextColorSelected(view: RecyclerView, color: Int) {
        // テキストの色を変更する
        previewViewModel.setTextColor(color)

        // 選択したポジションをスクロール
        textColorAdapter?.let { adapter ->
            smoothScrollToPosition(view, adapter.currentPosition, false)
        }
    }

    // テキスト背景カラー変更
    private fun onTextBackgroundColorSelected(binding: FragmentPreviewBinding, color: Int) {
        // テキスト背景色を変更する
        previewViewModel.setTextBackgroundColor(color)

        // 選択したポジションをスクロール
        textBackgroundColorAdapter?.let { adapter ->
            smoothScrollToPosition(
                binding.layoutText.textBackgroundColorRecyclerView,
                adapter.currentPosition,
                false
            )
        }
    }

    // テキストフォント変更
    private fun onTextFontSelected(textFont: TextFont) {
        previewViewModel.setTextFont(textFont)
    }

    // オーバーコート
    private fun onOvercoatSelected(item: OvercoatType) {
        previewViewModel.setOvercoatImage(item)
    }

    // デザインフレーム選択
    private fun onDesignFrameSelected(frameInfo: FrameInfo) {
        previewViewModel.setFrame(FrameCategory.DesignFrame, frameInfo)
    }

    // カスタムフレーム選択
    private fun onCustomFrameSelected(customFrame: FrameInfo) {
        previewViewModel.setFrame(FrameCategory.CustomFrame, customFrame)
    }

    // カスタムフレーム追加
    private fun onAddCustomFrameRequested() {
        // 上限チェックして上限であればその旨を表示、それ以外は写真選択処理へ飛ばす
        if (previewViewModel.isCustomFrameLimit()) {
            // At the limit only the snackbar is shown; no permission request or image picker is
            // opened.
            showSnackbar(getString(R.string.gl_Registration_Limit))
        } else {
            // 権限が許可されたらカスタムフレーム画像の写真選択処理へ
            photoPermissionClient.setGrantedAction { selectImageForAddCustomFrame() }
            // The granted action is set before the check, so the check acts on this request's
            // action and not one left over from an earlier request.
            permissionChecker.checkPhotoPermission(photoPermissionClient)
        }
    }

    // フレームカテゴリ→解除 したときの処理
    private fun onFrameCategoryCleared() {
        // The frame list is emptied first so frames from the old category are not shown. Clearing
        // then stores a null category and takes the frame off the layout.
        downloadFrameAdapter?.clearData()
        // フレームカテゴリが変わったので、カテゴリNoneの状態を保持する
        previewViewModel.changeFrameCategory(null)
        // レイアウトからフレームを外しておく
        previewViewModel.removeFrameImage()
    }

    // フレームカテゴリ変更
    private fun onFrameCategoryChanged(category: FrameCategory, position: Int) {
        // Unlike clearing, switching category leaves the current frame on the layout.
        downloadFrameAdapter?.clearData()
        // フレームカテゴリが変わったので、カテゴリ切り替えの状態を保持する
        previewViewModel.changeFrameCategory(category)
    }

    // フレーム選択
    private fun onFrameInfoSelected(frameData: FrameInfo) {
        // 以下の状態のダウンロード済みアセットは期限切れのアセットのため、
        // 利用できないようにスナックバーで通知を表示している。
        // 通知を表示したときは以降の実行を中断する。
        // - 期間限定だが期限切れの場合
        if (frameData.downloadInfo?.isExpired() == true) {
            // An expired downloaded frame stops here, before the sign-in check, so neither a
            // sign-in dialog nor a selection follows.
            showSnackbar(getString(R.string.ms_Item_Unavailable_Limited_Time))
            return
        }

        // サインイン済みかチェック
        if (frameData.signedInToCanonId) {
            // サインインしている場合はフレームを適用する
            frameCategoryAdapter?.selectedCategory?.let { category ->
                selectFrame(category, frameData)
            }
        } else {
            // サインインしていない状態の動作
            when (previewViewModel.canonIdAction) {
                // 動作なし
                PreviewFragmentViewModel.CanonIdAction.SUPPRESS -> {
                    // NOP
                }

                // サインインダイアログを表示する
                PreviewFragmentViewModel.CanonIdAction.SHOW_SIGNIN -> {
                    showSignInToCanonId()
                }

                // フレームを適用する
                PreviewFragmentViewModel.CanonIdAction.SELECT_FRAME -> {
                    // Both apply paths need a selected category in frameCategoryAdapter; with
                    // none, the tap does nothing.
                    frameCategoryAdapter?.selectedCategory?.let { category ->
                        selectFrame(category, frameData)
                    }
                }
            }
        }
    }

    // プレビュー描画前に選択位置へスクロール
    private fun onPhotoPreviewLayout(binding: FragmentPreviewBinding, view: RecyclerView, position: Int) {
        // doOnPreDraw holds the scroll until the preview has been laid out, so the target position
        // is measured when it runs; the listener fires once.
        binding.photoPreviewView.doOnPreDraw {
            smoothScrollToPosition(view, position, false)
        }
    }

    // プレビューイメージタップ
    private fun onPhotoPreviewClicked(manager: CenterLayoutManager, position: Int, clickPoint: PointF) {
        // Click handling waits for the scroll to the tapped position; the click point is handed on
        // so the finish handler works with where the user tapped.
        scrollToPosition(position) {
            onScrollPhotoPreviewFinished(manager, position, this, clickPoint)
        }
    }
}
