/*
 * Drives the print preview and editing screen for a photo layout. It reads the paper, layouts and
 * selected photos from its arguments and from the activity's shared view model, and hands them to
 * a PreviewFragmentViewModel scoped to this fragment. It then mirrors that view model's LiveData
 * into a page list, a PhotoPreviewView and one bottom panel per tool mode. User input flows one
 * way: clicks, gestures and picker adapters call the view model, and the resulting state comes
 * back through observers that update the panels. Other screens (image picker, trimming, stamps,
 * frames, print settings) report back through fragment result listeners, and onViewCreated must
 * run its setup steps in their fixed order because each step reads what the previous one set.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import java.io.IOException
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewBackPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding
import jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.MessageSkipKeys
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustmentItem
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ImageCacheManager
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.PageLayout
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.UserDefinedColorInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenColorType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.model.serverContents.ContentsServiceError
import jp.co.fenrovex.ic.photolayout.model.util.BackgroundColorList
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.ResourceDesignBackground
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.getIconMax
import jp.co.fenrovex.ic.photolayout.ui.getIconMin
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.PhotoPermissionClient
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FavoriteColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FilterAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.OvercoatTypeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewPageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.RibbonAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextBackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextFontAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ToolAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.clipToPaddingVertical
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PhotoPreviewView
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.CanonIdLoginPopupFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.removeClipToPadding
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.SharedViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.BackgroundPickerType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PaintAction
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolMode
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampSourceData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

// Preview screen fragment: manages its adapters, view model and dialog and observer callbacks.
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    /**
     * Holds the page hit-test and tool-click helpers as static functions that take the fragment as
     * an argument, so the adapter callbacks built in initAdapter reach the fragment only through
     * the argument they are given.
     */
    companion object {
        private const val SCROLL_EVENT_THRESHOLD_PX = 2
        private const val USER_DEFINED_COLOR_MAX_COUNT = 5
        private const val PEN_SIZE_MAX_IMAGE_SIZE = 20f
        private const val PEN_SIZE_MIN_IMAGE_SIZE = 4f
        // requestKey.
        const val FRAGMENT_RESULT_REQUEST = "FRAGMENT_RESULT_REQUEST"

        /**
         * プレビュー画像をタップ
         */
        private fun hitTestPreviewPage(
            layoutManager: CenterLayoutManager,
            index: Int,
            fragment: PreviewFragment,
            pressPoint: PointF
        ) {
            // プレビュー矩形を取得
            val tmpPreviewRect = RectF()
            // Finds the page's item view in the list. When the page is not laid out, or has no
            // view tagged previewImageView, tmpPreviewRect stays empty, and that empty rect is
            // still copied into previewRect below.
            val view = layoutManager.findViewByPosition(index)
            view?.let {
                val imageView = it.findViewWithTag<AppCompatImageView>("previewImageView")
                imageView?.let { previewImageView ->
                    val location = IntArray(2)
                    // Uses window coordinates. For example, a 540 by 720 image at window position
                    // (40, 300) gives a rect with left 40, top 300, right 580 and bottom 1020.
                    previewImageView.getLocationInWindow(location)
                    tmpPreviewRect.set(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        (location[0] + previewImageView.width).toFloat(),
                        (location[1] + previewImageView.height).toFloat()
                    )
                }
            }
            // previewRect is the fragment field that later observers pass to
            // PhotoPreviewView.setPreviewBitmap, so it must be updated before the page is reloaded
            // at the end of this method.
            fragment.previewRect.set(tmpPreviewRect)

            fragment.previewViewModel.apply {
                // 前回と違うページの場合はキャッシュをクリアする
                if (previewPageIndex != index) {
                    // previewPageIndex still holds the previously selected page at this point,
                    // because updateCurrentPageIndex runs after this call. Moving the update
                    // earlier would clear the new page's cache instead of the old one's.
                    clearCacheBitmap(previewPageIndex)
                }

                // ページインデックスを更新する
                updateCurrentPageIndex(index)
                // The current page can be null. In that case no hit test or reload happens,
                // although previewRect and the page index have already been changed above.
                val pageLayout: PageLayout? = currentPageLiveData.value

                pageLayout?.let {
                    // プレビュー画像のタッチ位置をページの位置に変換する
                    val scale = tmpPreviewRect.width() / pageLayout.paperInfo.paperSize.width
                    val pageTouchPoint = PointF().apply {
                        x = pressPoint.x / scale
                        y = pressPoint.y / scale
                    }

                    // ページの座標でHitTestを行う
                    hitTest(pageTouchPoint.x, pageTouchPoint.y)

                    // スロットが選択された場合の処理
                    fragment.handleSelectImageItem()

                    // プレビュー画像の作成
                    fragment.previewViewModel.prepareLoadPage(previewPageIndex, null)
                }
            }
        }

        /**
         * UI操作ボタンが選択された場合の処理
         */
        private fun onToolItemClicked(fragment: PreviewFragment, item: PreviewFragmentViewModel.ToolItem) {
            fragment.handleOnClickToolItem(item)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Methods that can run outside that
     * window test it before touching viewBinding, which throws when it is null.
     */
    private var _binding: FragmentPreviewBinding? = null

    /**
     * Each adapter is created in initAdapter and set back to null in onDestroyView, so the ?.
     * calls on adapters do nothing while no view exists.
     */
    private var toolsAdapter: ToolAdapter? = null
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null

    private var backgroundColorAdapter: BackgroundColorAdapter? = null

    /**
     * Created here at construction, but initAdapter replaces it with a fresh instance, and that
     * instance is the one wired to the list and its listeners.
     */
    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()
    private var frameAdapter: FrameAdapter? = null

    // 枠カテゴリー用のリストアダプタ
    private var frameCategoryAdapter: FrameCategoryAdapter? = null
    private var ribbonAdapter: RibbonAdapter? = null
    private var textFontAdapter: TextFontAdapter? = null
    private var textColorAdapter: TextColorAdapter? = null
    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null
    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null
    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null
    private var previewPageAdapter: PreviewPageAdapter? = null
    private var customFrameAdapter: CustomFrameAdapter? = null
    private var downloadFrameAdapter: DownloadFrameAdapter? = null

    /**
     * Vertical padding that centers one page in the page list. It is measured once from the first
     * bound item and kept on the fragment, so a rebuilt view can apply it at once instead of
     * waiting for another bind. It stays 0 until measured.
     */
    var previewPageRecyclerViewPadding = 0

    /**
     * Window-space bounds of the tapped page's image. hitTestPreviewPage writes it, and each
     * preview bitmap is passed to PhotoPreviewView together with it.
     */
    private val previewRect = RectF()

    /**
     * Set in onViewCreated for ID photo mode and consumed by needsShowTrimming. Together with
     * isFirstShowTrimmingFragment it makes the trimming screen open at most once per fragment
     * instance.
     */
    private var needsShowTrimmingFragment = false
    /**
     * The last export exception already reported. handleExportState compares against it by
     * identity, so a StateData delivered again does not show the same error twice.
     */
    private var handledExportException: Throwable? = null
    private var isFirstShowTrimmingFragment = true  // トリミングフラグメントを初回のみ表示するためのフラグ
    /**
     * Checks photo access and reports the outcome back through photoPermissionClient.
     */
    val permissionChecker = PermissionChecker(this)

    /**
     * プレビュー画面ViewModel
     *
     * Must be assigned before initAdapter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previewViewModel: PreviewFragmentViewModel
    /**
     * Scoped to the activity, so it carries the photos picked on an earlier screen. getDataBundle
     * copies them once and then clears them here.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()

    // 写真権限が許可された後の処理 (set before each check)
    private var photoPermissionGrantedAction: (() -> Unit)? = null

    /**
     * Connects PermissionChecker to this screen. Denial does nothing, while the granted and
     * limited cases both run whatever photoPermissionGrantedAction was stored just before the
     * check.
     */
    private val photoPermissionClient = object : PhotoPermissionClient {
        // Registered while the fragment is constructed, as the Activity Result API requires.
        override val requestPhotoPermissionLauncher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // The state is checked again once the user has answered.
                permissionChecker.checkPhotoPermission(this, false)
            }

        // Read through getters, so the strings are resolved only when asked for, after the
        // fragment has a context, not while the object is constructed.
        override val permissionDeniedMessage: String
            get() = getString(R.string.ms_Photo_Access_Denied_Android)

        override val permissionRationaleMessage: String
            get() = getString(R.string.ms_Photo_Access_Rationale_Android)

        // Denial leaves the screen unchanged. photoPermissionGrantedAction is not cleared and is
        // overwritten at the next check.
        override fun permissionDeniedAction() {
        }

        override fun permissionGrantedAction() {
            photoPermissionGrantedAction?.invoke()
        }

        // Limited access continues the same way as full access.
        override fun permissionLimitedAction() {
            photoPermissionGrantedAction?.invoke()
        }
    }

    /**
     * Opens the image picker from the preview. The chosen photo comes back through the
     * SELECTED_IMAGE listener in registerFragmentResult.
     */
    private fun addImage() {
        val bundle = bundleOf(
            BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
            BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false
        )
        findNavController()
            .navigate(R.id.to_select_image_fragment, bundle)
    }

    /**
     * Enters the image adjustment panel on the brightness setting. It returns early when no view
     * exists.
     */
    private fun adjustImage() {
        if (_binding == null) return
        previewViewModel.startAdjustImage()
        // RadioGroup.check fires its listener only when the checked button changes. The config is
        // therefore also set directly on the next line, so it is brightness even when that button
        // was already checked.
        viewBinding.layoutEditAdjust.adjustRadioGroup.check(R.id.brightnessButton)
        previewViewModel.adjustImageConfigLiveData.value = AdjustImageConfig.BRIGHTNESS
        // Moves the slider to the stored intensity times 10, so a brightness of 0.4 puts the thumb
        // at 4.
        updateProgressAdjust(getIntensityAdjustByType())
    }

    /**
     * Builds a listener that runs performEndAction each time scrolling comes to rest. Unlike the
     * listener in scrollToPosition, this one never removes itself.
     */
    private fun createScrollListener(performEndAction: () -> Unit): RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Run the end action once the list has come to rest
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    performEndAction()
                }
            }
        }

    /**
     * Runs when the user declines resetting the finish: the finish is set back to gloss first, and
     * then the chosen overcoat is applied.
     */
    private fun confirmResetPrintFinishDialogNoAction() {
        previewViewModel.setSurfaceFinish(SurfaceFinish.Gloss)
        previewViewModel.applyOvercoat()
    }

    /**
     * Computes how many screen pixels one paper unit takes, fitting the paper into the screen
     * minus fixed header, footer, indicator and side margins. Each fixed margin goes through the
     * px extension before use.
     */
    private fun calculatePreviewScaleRatio(paperInfo: PaperInfo) {
        // Uses the whole system display rather than this view's measured size, so the ratio is
        // known before any layout has happened.
        val displayMetrics = Resources.getSystem().displayMetrics
        val displayWidth = displayMetrics.widthPixels
        val displayHeight = displayMetrics.heightPixels
        val statusBarHeight = 148f.px.toInt()
        val footerHeight = 64f.px
        val pageIndicatorHeight = 24f.px
        val paperMargin = 72f.px

        val topSpace = paperMargin + pageIndicatorHeight
        // Subtracts a margin of 24 on each side of the paper.
        val availableWidth = displayWidth - 24f.px * 2
        val availableHeight = displayHeight - footerHeight - statusBarHeight - topSpace

        val paperRect = paperInfo.paperSize.rect
        val paperWidth = paperRect.width()

        val paperAspectRatio = paperWidth / paperRect.height()

        // True when fitting the full width would make the paper taller than the space left, so
        // height must limit the ratio instead. Example: 1000 wide by 1200 high available with
        // paper 100 by 150 (aspect 0.667) gives 1000 / 0.667 = 1500, which exceeds 1200, so the
        // ratio is 1200 × 0.667 / 100 = 8. Paper 150 by 100 instead gives 667, which fits, so the
        // ratio is 1000 / 150 = 6.67.
        val exceedsHeight = availableWidth / paperAspectRatio > availableHeight

        previewViewModel.setPreviewScaleRatio(
            (if (exceedsHeight) availableHeight * paperAspectRatio
            else availableWidth) / paperWidth)
    }

    /**
     * Changes only the slider's range. ProgressBar.setMax pulls a current progress above the new
     * max down to that max.
     */
    private fun changeMaxBorderValue(maxBorder: Int) {
        if (_binding == null) return
        viewBinding.layoutEditBorder.sliderView.seekBar.max = maxBorder
    }

    /**
     * Throws when read while _binding is null, so any code that can run after onDestroyView must
     * test _binding before using this.
     */
    internal val viewBinding: FragmentPreviewBinding
        get() {
            return _binding!!
        }

    /**
     * Reads the index once, so the adapter and the view model both delete the same page. The
     * adapter is told first, then the view model.
     */
    private fun deletePage() {
        val previewPageIndex = previewViewModel.previewPageIndex
        previewPageAdapter?.deletePage(previewPageIndex)
        previewViewModel.deletePage(previewPageIndex)
        // 残り1ページならパディング外への描画を解除
        if (previewViewModel.pageCount == 1) {
            viewBinding.previewPageRecycler.removeClipToPadding()
        }
        // Refreshes the totals, because the page count has just dropped.
        updateUICopyNumber()
    }

    private fun dismissPopupWindow() {
        popupWindow.dismiss()
    }

    /**
     * Closes the image editor: every decoration is deselected, and the tool mode goes back to
     * DEFAULT, which observeToolMode turns into the default panel.
     */
    private fun editingCompleted() {
        previewViewModel.deselectAllDecorationItem()
        showDefaultToolView()
    }

    /**
     * Opens favorite colors with apply-for-all unchecked each time, then scrolls the list to the
     * selected preset once the list value arrives.
     */
    private fun favoriteColor() {
        _binding ?: return
        val subEditLayoutBinding = viewBinding.layoutEditFavoriteColor
        subEditLayoutBinding.applyForAllCheckbox.isChecked = false
        previewViewModel.startEditFavoriteColor()
        handleScrollToSelectedFavoriteColor()
    }

    private fun filterImage() {
        _binding ?: return
        previewViewModel.startFilterImage()
    }

    private fun flipStamp() {
        previewViewModel.flipStamp()
    }

    /**
     * Stores the current orientation so that onConfigurationChanged can tell a real orientation
     * change from other configuration changes.
     */
    private fun getCurrentOrientation() {
        val layoutOrientation = resources.configuration.orientation
        previewViewModel.currentOrientation = layoutOrientation
    }

    /**
     * Feeds the view model from the arguments: paper, layouts, photo rotation, reuse decorations
     * and an optional camera layout item. Photos come from the view model when it already has
     * some, as after a view rebuild. Otherwise they come from the shared view model, which is then
     * cleared so the list is taken only once.
     */
    private fun getDataBundle() {
        // Set listSelectedImage from parent(sharedViewModel)
        var listItem = previewViewModel.listSelectedImage
        if (listItem.isEmpty()) {
            listItem = ArrayList(sharedViewModel.listSelectedImage.value ?: emptyList())
            previewViewModel.setListSelectedImage(listItem)

            // remove listSelectedImage(sharedViewModel)
            sharedViewModel.clearListSelectedImage()
        }

        // Missing arguments fall back to false, null or an empty list. A null paper or an empty
        // layout list ends the method before anything else is set up.
        val rotatePhotos = arguments?.getBoolean(BundleKeys.ROTATE_PHOTOS.value, false) ?: false
        val paperInfo =
            arguments?.getParcelable(BundleKeys.PAPER_INFO.value, PaperInfo::class.java)
        val layoutInfoList = arguments?.getSerializable(
            BundleKeys.LAYOUT_INFO_LIST.value,
            ArrayList::class.java
        ) as? ArrayList<LayoutInfo> ?: ArrayList()
        val reuseDecorations = arguments?.getSerializable(
            BundleKeys.REUSE_DECORATIONS.value,
            ArrayList::class.java
        ) as? ArrayList<LayoutItem> ?: emptyList()
        // A string read under a literal key and passed through to initFacade unchanged. It is null
        // when the argument is absent.
        val cameraLayoutItem = arguments?.getString("CAMERA_LAYOUT_ITEM")
        if (paperInfo != null) {
            if (layoutInfoList.isNotEmpty()) {
                previewViewModel.initFacade(
                    paperInfo,
                    layoutInfoList,
                    ArrayList(listItem.map { it.photo }),
                    rotatePhotos,
                    reuseDecorations,
                    cameraLayoutItem,
                )
            } else {
                // Without layouts the view model is not initialized, and scale ratio, current
                // page, delete button state and item restore are all skipped.
                return
            }

            // Calculate previewScaleRatio
            calculatePreviewScaleRatio(paperInfo)

            // Set current page
            previewViewModel.setupCurrentPage()

            // Load preview pages when not yet initialized
            if (previewViewModel.previewImageState == PrintPreviewFragmentViewModel.PreviewImageState.INITIALIZE) {
                // Pages load only when the view model is still in the INITIALIZE state. Once past
                // that state, as after a view rebuild, loading is skipped.
                previewViewModel.loadPreviewPage()
            }

            // 画像削除ボタンを表示
            previewViewModel.canDeleteImage()

            // レイアウトアイテムの状態を復元
            previewViewModel.restoreStateLayoutItem()
        } else {
            return
        }
    }

    /**
     * Requests the tool list. The result arrives through toolsLiveData and is shown by
     * handleGetToolsItems.
     */
    private fun getToolsItems() {
        previewViewModel.getToolItems()
    }

    /**
     * Swaps the slider's end icons for the chosen setting and moves the thumb to that setting's
     * stored intensity.
     */
    private fun handleAdjustConfig(adjustConfig: AdjustImageConfig) {
        _binding ?: return
        viewBinding.layoutEditAdjust.sliderView.minImageView.setImageResource(adjustConfig.getIconMin())
        viewBinding.layoutEditAdjust.sliderView.maxImageView.setImageResource(adjustConfig.getIconMax())
        updateProgressAdjust(getIntensityAdjustByType())
    }

    /**
     * A null flag is ignored, and the delete button keeps its previous state.
     */
    private fun handleCanDeleteImage(canDelete: Boolean?) {
        if (_binding == null) {
            return
        }

        canDelete?.let {
            viewBinding.photoPreviewView.updateShowButtonDeleteImage(canDelete)
        }
    }

    /**
     * Opens the stamp picker while the combined stamp and text count is below its limit, and
     * otherwise shows the limit message.
     */
    private fun handleClickAddStamp() {
        if (previewViewModel.canAddStampOrText()) {
            showSelectStamp()
            return
        }
        showStampTextLimitDialog()
    }

    /**
     * Photos are deleted only after confirmation, QR codes go through their own removal, and every
     * other selected item is removed at once. Nothing happens when nothing is selected.
     */
    private fun handleClickDeleteButton() {
        previewViewModel.selectedItem.value?.let {
            if (it is ImageItem) {
                showDialogDeleteImage()
            } else if (it is QrCodeItem) {
                previewViewModel.removeQrCodeItem()
            } else {
                previewViewModel.removeItem()
            }
        }
    }

    /**
     * プレビュー画像を取得後、画面を更新
     */
    private fun handleGetPreviewPageBitmap(): Observer<StateData<Bitmap?>> = Observer { stateBitmap ->
        if (stateBitmap.status == StateData.DataStatus.SUCCESS) {
            // プレビュー画面を更新
            stateBitmap.data?.let {
                // Only a successful load that has a bitmap reaches here. Loading and failed states
                // leave the preview as it is.
                viewBinding.photoPreviewView.setPreviewBitmap(
                    it,
                    previewRect
                )

                // 証明写真モードで必要ならトリミング
                if (previewViewModel.printerMode == PrintMode.idPhoto
                    && needsShowTrimming()
                ) {
                    // Because of &&, needsShowTrimming runs, and consumes its flags, only in ID
                    // photo mode. So only the first bitmap after onViewCreated sets the flag opens
                    // the trimming screen.
                    trimming()
                }
            }
        }
    }

    /**
     * 選択しているレイアウトを取得
     */
    private fun handleGetSelectedItem(): Observer<LayoutItem?> = Observer { item ->
        when (previewViewModel.printerMode) {
            // In ID photo mode, selection changes leave the preview untouched.
            PrintMode.idPhoto -> {}
            else -> {
                if (item != null) {
                    // A filled photo or any non-photo item gets the image rect and the selection
                    // frame. A blank photo slot only refreshes the bitmap, without a frame.
                    if (item is ImageItem && !item.isBlank() || item !is ImageItem) {
                        viewBinding.photoPreviewView.setImageRect(previewViewModel.imageRect)
                        // Reuses the bitmap the view model holds for the current page. When it
                        // returns null, the old bitmap stays on screen.
                        previewViewModel.getPreviewPageBitmap(previewViewModel.previewPageIndex)?.let {
                            viewBinding.photoPreviewView.setPreviewBitmap(
                                it,
                                previewRect
                            )
                        }
                        viewBinding.photoPreviewView.drawSelectedFrame(item)
                    } else if (item is ImageItem && item.isBlank()) {
                        previewViewModel.getPreviewPageBitmap(previewViewModel.previewPageIndex)?.let {
                            viewBinding.photoPreviewView.setPreviewBitmap(
                                it,
                                previewRect
                            )
                        }
                    }
                } else {
                    // With nothing selected the frame is hidden, and in photo mode the screen also
                    // returns to the multi-page list.
                    hideSelectedFrame()
                    if (previewViewModel.printerMode == PrintMode.photo) {
                        showPreviewPageCollection()
                    }
                }
            }
        }
    }

    /**
     * A non-null rect shows the wrap state for that image piece, and null removes the border
     * again.
     */
    private fun handleGetTargetRectImagePiece(): Observer<ImageRect?> = Observer { imageRect ->
        if (imageRect != null) {
            viewBinding.photoPreviewView.showWrapImageState(imageRect)
        } else {
            viewBinding.photoPreviewView.hideBorderImagePieceWrapRect()
        }
    }

    private fun handleGetToolsItems(items: List<PreviewFragmentViewModel.ToolItem>?) {
        if (_binding == null) {
            return
        }
        // The list is hidden for null or empty items. In the null case the adapter also gets an
        // empty list.
        viewBinding.decorationArea.toolsRecyclerView.isVisible = items?.isNotEmpty() == true
        toolsAdapter?.setData(items ?: emptyList())
    }

    /**
     * With unsaved edits, the discard dialog decides what happens. Otherwise back() leaves at
     * once.
     */
    private fun handleOnBack() {
        if (previewViewModel.isEditing) {
            showMessageBoxDiscardChanges()
            return
        }
        back()
    }

    /**
     * Syncs the slider to the stored value of the chosen border type. A stored 40 shows progress
     * 4, because onBorderProgressChanged multiplies progress by 10.
     */
    private fun handleOnChangeEditBorderType(type: EditBorderType) {
        if (_binding == null) {
            return
        }
        val sliderView: LayoutSliderBinding = viewBinding.layoutEditBorder.sliderView
        val seekBar: ProgressBar = sliderView.seekBar
        seekBar.progress = (previewViewModel.getBorderByType() / 10).toInt()
        sliderView.minImageView.setImageResource(type.iconMin)
        sliderView.maxImageView.setImageResource(type.iconMax)
    }

    /**
     * ツールの選択
     */
    private fun handleOnClickToolItem(item: ToolItem) {
        when (item) {
            // Goes straight to the background editor when blank slots exist, the layout is a
            // bookmark, a border is set, or the mode is not collage. Only a collage with none of
            // these first asks about changing the border.
            ToolItem.BACKGROUND -> {
                if (previewViewModel.hasBlankImageItems()
                    || previewViewModel.isBookmarkLayout()
                    || previewViewModel.hasBorderSetting()
                    || previewViewModel.printerMode != PrintMode.collage
                ) {
                    startEditBackgroundItem()
                } else {
                    showConfirmChangeBorderDialog()
                }
            }
            ToolItem.FRAME -> onClickFrame()
            ToolItem.OVERCOAT -> onOvercoatButtonClick()
            ToolItem.TEXT -> onClickText()
            // check fires onBorderModeChanged only when the checked button changes. The mode and
            // the slider are therefore set explicitly here as well, so all three agree on border
            // width.
            ToolItem.BORDER -> {
                // 余白編集直接へ
                previewViewModel.startEditBorder()
                viewBinding.layoutEditBorder.borderRadioGroup.check(R.id.borderRadioButton)
                previewViewModel.changeBorderMode(EditBorderType.BORDER_WIDTH)
                handleOnChangeEditBorderType(EditBorderType.BORDER_WIDTH)
            }
            ToolItem.QR_CODE -> onClickQrCode()
            ToolItem.PAINT -> onClickPaint()
            ToolItem.STAMP -> handleClickAddStamp()
        }
    }

    /**
     * お気に入りカラーの表示位置を選択状態に更新する
     */
    private fun handleScrollToSelectedFavoriteColor() {
        previewViewModel.favoriteColorLiveData.observe(viewLifecycleOwner,
            object : Observer<List<ColorAdjustmentItem>> {
                override fun onChanged(value: List<ColorAdjustmentItem>) {
                    // One-shot: removed on its first value, so later list updates do not scroll.
                    previewViewModel.favoriteColorLiveData.removeObserver(this)
                    // Finds the preset equal to the selected one. A result of -1 means there is no
                    // match, and the list stays where it is.
                    val index = value.indexOfFirst { it.colorAdjustmentInfo == previewViewModel.selectedFavoriteColor.value }
                    if (index >= 0) {
                        _binding?.layoutEditFavoriteColor?.favoriteColorRecyclerView?.scrollToPosition(index)
                    }
                }
            })
    }

    /**
     * アイテムの選択ハンドリング
     */
    private fun handleSelectImageItem() {
        val item = previewViewModel.selectedItem.value
        if (item != null && item is ImageItem && item.isBlank()) {
            addImage()
        }
    }

    /**
     * プレビュー画面のサンプルペンビューを非表示にする
     */
    private fun hideSamplePen() {
        viewBinding.samplePenView.hide()
    }

    /**
     * 全てのフレームアイテムを非選択状態に変更する
     */
    private fun hideSelectedFrame() {
        if (_binding == null) return
        viewBinding.photoPreviewView.hideSelectedFrame()
    }

    /**
     * Builds every list adapter and wires its callbacks to the on... handlers below. It reads
     * previewViewModel and viewBinding, so it must run after onCreateView and getDataBundle, and
     * before initObserve, whose observers push data into these adapters.
     */
    private fun initAdapter() {
        val editBackgroundLayout = viewBinding.editBackgroundLayout

        // Setup BackgroundColorRecyclerAdapter
        val backgroundColorRecyclerView = editBackgroundLayout.backgroundColorRecyclerView
        // setHasFixedSize tells RecyclerView that content changes do not change the list's own
        // size, so it can skip relayout of the list itself.
        backgroundColorRecyclerView.setHasFixedSize(true)
        backgroundColorAdapter = BackgroundColorAdapter()

        val staticLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        backgroundColorRecyclerView.layoutManager = staticLayoutManager
        backgroundColorAdapter?.onColorSelectListener = { item -> onBackgroundColorSelected(backgroundColorRecyclerView, item) }
        backgroundColorAdapter?.onClickAddColor = { onColorPickerRequested() }
        backgroundColorRecyclerView.adapter = backgroundColorAdapter

        // Set initial color data
        val backgroundColorSetList = sortColorBackgroundList(previewViewModel.currentBackgroundItem?.backgroundColorInfo)
        // Builds the color list with the current user-defined color first. See
        // sortColorBackgroundList for the order.
        backgroundColorAdapter?.setColorList(backgroundColorSetList)

        // Set selected position
        val selectedColorPosition = previewViewModel.getSelectedPosition(PreviewFragmentViewModel.BackgroundPickerType.COLOR)
        selectedColorPosition?.let {
            backgroundColorAdapter?.setSelectedColor(it)
        }

        // Setup BackgroundDesignRecyclerAdapter
        val backgroundDesignRecyclerView = editBackgroundLayout.backgroundDesignRecyclerView
        backgroundDesignAdapter = BackgroundDesignAdapter()
        val designLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        backgroundDesignRecyclerView.layoutManager = designLayoutManager
        backgroundDesignRecyclerView.setHasFixedSize(true)
        backgroundDesignAdapter?.onColorSelectListener = { item -> onBackgroundDesignSelected(backgroundDesignRecyclerView, item) }
        backgroundDesignRecyclerView.adapter = backgroundDesignAdapter

        // One design entry per ResourceDesignBackground value, in declaration order.
        val items = ArrayList<SelectableBackground>()
        for (item in ResourceDesignBackground.entries) {
            items.add(
                SelectableBackground(
                    designResource = item,
                    type = BackgroundItem.CustomBackgroundType.DESIGN
                )
            )
        }
        backgroundDesignAdapter?.designList = items

        // Set selected position
        val selectedDesignPosition = previewViewModel.getSelectedPosition(PreviewFragmentViewModel.BackgroundPickerType.DESIGN)
        selectedDesignPosition?.let {
            backgroundDesignAdapter?.setSelectedDesign(it)
        }


        // Setup BackgroundPhotoRecyclerAdapter
        val backgroundPhotoRecyclerView = editBackgroundLayout.backgroundPhotoRecyclerView
        backgroundPhotoRecyclerView.setHasFixedSize(true)
        backgroundPhotoAdapter = BackgroundPhotoAdapter()
        val backgroundPhotoLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        backgroundPhotoRecyclerView.layoutManager = backgroundPhotoLayoutManager
        backgroundPhotoAdapter?.onPhotoSelectListener = { onCustomBackgroundSelected(it) }
        backgroundPhotoAdapter?.onAddBackgroundPhotoListener = { onAddCustomBackgroundRequested() }
        backgroundPhotoRecyclerView.adapter = backgroundPhotoAdapter

        val backgroundPhotoList = previewViewModel.backgroundPhotoList
        backgroundPhotoAdapter?.setPhotoList(backgroundPhotoList.toMutableList())

        // The delete button is set only in photo mode: it is enabled when photos exist and one is
        // selected. Outside photo mode its state is not touched here.
        if (previewViewModel.customBackgroundType.value == BackgroundItem.CustomBackgroundType.PHOTO) {
            val positionSelected = backgroundPhotoAdapter?.getCurrentPosition() != null
            editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled = backgroundPhotoList.isNotEmpty() && positionSelected
        }

        // Setup FilterRecycleAdapter
        val layoutFilter = viewBinding.layoutEditFilter
        val filterRecyclerView = layoutFilter.filterRecycleView
        filterAdapter = FilterAdapter()
        filterRecyclerView.setHasFixedSize(true)
        filterAdapter?.onItemFilterClick = { onFilterChanged(it) }
        filterRecyclerView.adapter = filterAdapter

        // Setup FavoriteColorAdapter
        val layoutFavoriteColor = viewBinding.layoutEditFavoriteColor
        val favoriteColorRecyclerView = layoutFavoriteColor.favoriteColorRecyclerView
        // With no item animator, list updates from submitList are applied without animation.
        favoriteColorRecyclerView.itemAnimator = null
        favoriteColorRecyclerView.setHasFixedSize(true)
        favoriteColorAdapter = FavoriteColorAdapter().apply {
            onRegisterFavoriteColor = { this@PreviewFragment.onRegisterFavoriteColor() }
            onSelectFavoriteColor = { onFavoriteColorSelected(it) }
            onResetFavoriteColor = { this@PreviewFragment.onResetFavoriteColor() }
            // Starts empty. favoriteColorLiveData fills the list through observeFavoriteColorList.
            submitList(emptyList())
        }
        favoriteColorRecyclerView.adapter = favoriteColorAdapter

        // Setup Paint Panel
        val layoutPaintPanel = viewBinding.layoutPaint

        // Setup Paint ColorPickerAdapter
        val colorRecyclerView = layoutPaintPanel.colorRecyclerView
        paintColorPickerAdapter = PaintColorPickerAdapter()
        paintColorPickerAdapter?.onColorPicked = { info -> onPenInfoSelected(colorRecyclerView, info) }
        colorRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        colorRecyclerView.setHasFixedSize(true)

        // Set initial data
        val currentPenInfo = previewViewModel.penInfo.value
        // Preselects the pen color the view model already holds, before the adapter is attached to
        // the list.
        currentPenInfo?.let {
            paintColorPickerAdapter?.setSelectedColor(it)
        }

        colorRecyclerView.adapter = paintColorPickerAdapter

        // Setup RibbonAdapter
        val ribbonRecyclerView = layoutPaintPanel.ribbonRecyclerView
        ribbonAdapter = RibbonAdapter()
        ribbonAdapter?.onRibbonPicked = { onRibbonSelected(it) }
        ribbonRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        ribbonRecyclerView.setHasFixedSize(true)
        ribbonRecyclerView.adapter = ribbonAdapter

        // Setup TextAdapter
        val layoutText = viewBinding.layoutText

        // Setup TextColorAdapter
        val textColorRecyclerView = layoutText.textColorRecyclerView
        textColorAdapter = TextColorAdapter()
        textColorRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        textColorRecyclerView.setHasFixedSize(true)

        val currentTextColor = previewViewModel.textColor.value
        currentTextColor?.let {
            textColorAdapter?.setSelectedColor(it)
        }

        textColorAdapter?.onColorPicked = { color -> onTextColorSelected(textColorRecyclerView, color) }
        textColorRecyclerView.adapter = textColorAdapter

        // Setup TextBackgroundColorAdapter
        val textBackgroundColorRecyclerView = layoutText.textBackgroundColorRecyclerView
        textBackgroundColorAdapter = TextBackgroundColorAdapter()
        textBackgroundColorRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        textBackgroundColorRecyclerView.setHasFixedSize(true)

        val currentTextBackgroundColor = previewViewModel.textBackgroundColor.value
        currentTextBackgroundColor?.let {
            textBackgroundColorAdapter?.setSelectedColor(it)
        }

        textBackgroundColorAdapter?.onColorPicked = { color -> onTextBackgroundColorSelected(viewBinding, color) }
        textBackgroundColorRecyclerView.adapter = textBackgroundColorAdapter

        // Setup TextFontAdapter
        val textFontRecyclerView = layoutText.textFontRecyclerView
        textFontAdapter = TextFontAdapter()
        textFontRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        textFontRecyclerView.setHasFixedSize(true)
        textFontAdapter?.onTextFontListener = { onTextFontSelected(it) }
        textFontRecyclerView.adapter = textFontAdapter

        // Setup OvercoatTypeAdapter
        val layoutOvercoat = viewBinding.layoutOvercoat
        val overcoatListRecyclerView = layoutOvercoat.overcoatListRecyclerView
        // The overcoat images are given to the adapter at construction, not set later.
        overcoatTypeAdapter = OvercoatTypeAdapter(previewViewModel.overcoatImages)
        overcoatListRecyclerView.setHasFixedSize(true)
        overcoatTypeAdapter?.onOvercoatImageListener = { onOvercoatSelected(it) }
        overcoatListRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        overcoatListRecyclerView.adapter = overcoatTypeAdapter

        // Setup FrameAdapter
        val layoutFrame = viewBinding.layoutFrame

        // DesignFrame
        val designFrameRecyclerView = layoutFrame.designFrameRecyclerView
        // The frame list is given at construction, and selections come back through the trailing
        // lambda.
        frameAdapter = FrameAdapter(previewViewModel.frameList) { onDesignFrameSelected(it) }
        designFrameRecyclerView.setHasFixedSize(true)
        designFrameRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        designFrameRecyclerView.adapter = frameAdapter

        // Custom Frame
        val customFrameRecyclerView = layoutFrame.customFrameRecyclerView
        customFrameRecyclerView.setHasFixedSize(true)
        customFrameAdapter = CustomFrameAdapter()
        customFrameAdapter?.setData(previewViewModel.customFrameList)
        // Null frames reported by the adapter are ignored.
        customFrameAdapter?.onFrameSelectListener = { it?.let { info -> onCustomFrameSelected(info) } }
        customFrameAdapter?.onAddCustomFrameListener = { onAddCustomFrameRequested() }
        customFrameRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        customFrameRecyclerView.adapter = customFrameAdapter

        // Frame Category
        val frameCategoryRecyclerView = layoutFrame.frameCategoryRecyclerView
        frameCategoryRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        frameCategoryAdapter = FrameCategoryAdapter()
        frameCategoryRecyclerView.adapter = frameCategoryAdapter
        frameCategoryAdapter?.onDeselectFrame = { onFrameCategoryCleared() }
        // Selecting or clearing a category first empties the download frame list. See
        // onFrameCategoryChanged and onFrameCategoryCleared.
        frameCategoryAdapter?.onSelectedCategory = { category, position -> onFrameCategoryChanged(category, position) }

        // Download Frame
        val downloadFrameRecyclerView = layoutFrame.downloadFrameRecyclerView
        downloadFrameRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        downloadFrameRecyclerView.setHasFixedSize(true)

        downloadFrameAdapter = DownloadFrameAdapter()
        downloadFrameRecyclerView.adapter = downloadFrameAdapter
        downloadFrameAdapter?.onSelectDownloadFrame = { onFrameInfoSelected(it) }

        // Setup previewPageRecycler
        val previewPageRecycler = viewBinding.previewPageRecycler

        // Builds the page adapter around the view model's page executor and page data, but only
        // when no adapter is held.
        if (previewPageAdapter == null) {
            previewPageAdapter = PreviewPageAdapter(previewViewModel.previewPageExecutor).apply {
                setPreviewPageData(previewViewModel.previewPageDataList)
            }
        }

        val layoutManager = CenterLayoutManager(requireContext())
        previewPageRecycler.layoutManager = layoutManager
        previewPageRecycler.adapter = previewPageAdapter

        // Intercept touches on the page list while a current page is set
        previewPageRecycler.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                // Returning true while a single page is current sends every touch to the empty
                // onTouchEvent, so the list neither scrolls nor passes taps to its pages. With no
                // current page, touches go through as usual.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    return previewViewModel.currentPageLiveData.value != null
                }
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }
        )

        // Padding is needed only when there are several pages. deletePage removes it again when
        // the count drops to one.
        if (previewViewModel.pageCount > 1) {
            // The padding is half the space left around one item. For example, a 1600 px list with
            // a 1000 px item gets 300 px above and below, so the first and last pages can also sit
            // centered.
            if (previewPageRecyclerViewPadding == 0) {
                // Padding not known yet: handled once the first item has been bound
                previewPageAdapter?.onBindFirstItemCompleted = { itemHeight ->
                    previewPageRecyclerViewPadding = (previewPageRecycler.height - itemHeight) / 2
                    previewPageRecycler.clipToPaddingVertical(previewPageRecyclerViewPadding)
                }
            } else {
                // Padding already known: apply it immediately
                previewPageRecycler.clipToPaddingVertical(previewPageRecyclerViewPadding)
            }
        }

        // A tap on a page first centers that page and then hit-tests it. See
        // onPhotoPreviewClicked.
        previewPageAdapter?.onClickPreviewPageListener =
            { position, clickPoint -> onPhotoPreviewClicked(layoutManager, position, clickPoint) }

        // Setup ToolsRecyclerView
        val toolsRecyclerView = viewBinding.decorationArea.toolsRecyclerView
        toolsAdapter = ToolAdapter()
        // Passes the fragment explicitly to the companion helper.
        toolsAdapter?.onItemClick = { onToolItemClicked(this, it) }
        toolsRecyclerView.adapter = toolsAdapter
    }

    /**
     * Preview screen. Each on... handler forwards a picker choice to previewViewModel and, for list
     * pickers, scrolls the list so the chosen item stays in view.
     */
////////////////////////////////////////////////////////////////////////
// コールバック処理
////////////////////////////////////////////////////////////////////////
    // 背景カラー選択
    private fun onBackgroundColorSelected(view: RecyclerView, item: SelectableBackground) {
        // バックグランドにセット
        previewViewModel.updateBackgroundItem(item)
        // 選択位置をスクロール
        backgroundColorAdapter?.getCurrentPosition()?.let { itemPosition ->
            view.smoothScrollToPosition(itemPosition, false)
        }
        // ViewModelに選択したポジションを保持
        previewViewModel.setSelectedPosition(
            PreviewFragmentViewModel.BackgroundPickerType.COLOR,
            backgroundColorAdapter?.getCurrentPosition()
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
        backgroundDesignAdapter?.getCurrentPosition()?.let { currentPosition ->
            view.smoothScrollToPosition(currentPosition, false)
        }
        // ViewModelに選択したポジションを保持
        previewViewModel.setSelectedPosition(
            PreviewFragmentViewModel.BackgroundPickerType.DESIGN,
            backgroundDesignAdapter?.getCurrentPosition()
        )
    }

    // カスタム背景選択
    private fun onCustomBackgroundSelected(item: SelectableBackground) {
        // Only items that have a file name are applied, and the view model receives the name
        // rather than the item.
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
        // Taps during a filter load are ignored. handleFilterState also disables the adapter's
        // clicks in the same state.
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
        // Passes both the colors and the color type, so a gradient pen keeps its kind, and then
        // scrolls the list to the adapter's index for the pen.
        previewViewModel.setPenColor(info.penColor, info.penColorType)
        // 選択したポジションをスクロール
        paintColorPickerAdapter?.let { adapter ->
            view.smoothScrollToPosition(adapter.getPenInfoIndex(), false)
        }
    }

    // リボン変更
    private fun onRibbonSelected(ribbon: ResourceRibbon) {
        // The ribbon thumbnail is updated here at once, and the ribbonInfo observer sets it again
        // later.
        previewViewModel.setRibbonInfo(ribbon)
        viewBinding.layoutPaint.ribbonThumbImageView.setBackgroundResource(ribbon.thumbResourceId)
    }

    // テキストカラー変更
    private fun onTextColorSelected(view: RecyclerView, color: Int) {
        // テキストの色を変更する
        previewViewModel.setTextColor(color)

        // 選択したポジションをスクロール
        textColorAdapter?.let { adapter ->
            view.smoothScrollToPosition(adapter.currentPosition, false)
        }
    }

    // テキスト背景カラー変更
    private fun onTextBackgroundColorSelected(binding: FragmentPreviewBinding, color: Int) {
        // テキスト背景色を変更する
        previewViewModel.setTextBackgroundColor(color)

        // 選択したポジションをスクロール
        textBackgroundColorAdapter?.let { adapter ->
            binding.layoutText.textBackgroundColorRecyclerView.smoothScrollToPosition(adapter.currentPosition,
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
        // Design and custom frames differ only in the category passed. The
        // currentFrameInfoLiveData observer then updates all three frame lists.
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
            showSnackbar(getString(R.string.gl_Registration_Limit))
        } else {
            // 権限が許可されたらカスタムフレーム画像の写真選択処理へ
            photoPermissionGrantedAction = { selectImageForAddCustomFrame() }
            // The action is stored before the check, so that the granted or limited callback,
            // whenever it arrives, runs the custom frame picker.
            permissionChecker.checkPhotoPermission(photoPermissionClient)
        }
    }

    // フレームカテゴリ→解除 したときの処理
    private fun onFrameCategoryCleared() {
        // Clears downloaded frames first, so frames from the previous category are not shown while
        // no category is set.
        downloadFrameAdapter?.clearData()
        // フレームカテゴリが変わったので、カテゴリNoneの状態を保持する
        previewViewModel.changeFrameCategory(null)
        // レイアウトからフレームを外しておく
        previewViewModel.removeFrameImage()
    }

    // フレームカテゴリ変更
    private fun onFrameCategoryChanged(category: FrameCategory, position: Int) {
        // The position argument is not used here, because the category adapter tracks its own
        // position.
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
                    // Applies the frame even without sign-in when the view model allows it. When
                    // the category list has no selected category, no frame is applied in either
                    // branch.
                    frameCategoryAdapter?.selectedCategory?.let { category ->
                        selectFrame(category, frameData)
                    }
                }
            }
        }
    }

    // プレビュー描画前に選択位置へスクロール
    private fun onPhotoPreviewLayout(binding: FragmentPreviewBinding, view: RecyclerView, position: Int) {
        // Waits for the preview view's next draw, so the list scroll happens after layout.
        binding.photoPreviewView.doOnPreDraw {
            view.smoothScrollToPosition(position, false)
        }
    }

    // プレビューイメージタップ
    private fun onPhotoPreviewClicked(manager: CenterLayoutManager, position: Int, clickPoint: PointF) {
        // Hit testing waits until the page is centered, because hitTestPreviewPage measures the
        // page image's position in the window.
        scrollToPosition(position) {
            hitTestPreviewPage(manager, position, this, clickPoint)
        }
    }

    /**
     * Collects sign-in UI events only while the view is at least STARTED. repeatOnLifecycle
     * cancels the collection below that state and starts it again on return. A login failure is
     * shown only when it carries a non-empty message.
     */
    private fun initCanonIdUiEventObserver() {
        val owner: LifecycleOwner = viewLifecycleOwner

        owner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                previewViewModel.canonIdUiEvent.collect { event ->
                    when (event) {
                        is PreviewFragmentViewModel.UiEvent.OpenBrowser -> openBrowser(event.url)
                        is PreviewFragmentViewModel.UiEvent.LoginFailed ->
                            event.errorMsg?.takeIf { it.isNotEmpty() }?.let { showSnackbar(it) }
                    }
                }
            }
        }
    }

    /**
     * Preview screen for a print layout that mirrors PreviewFragmentViewModel state into the editing
     * toolbars, text tools, pen tools and print flow.
     *
     * Every observer is bound to viewLifecycleOwner, so this must run after the view exists and
     * once per view; the observers drop off when the view is destroyed.
     */
    private fun initObserve() {
        // Each preview bitmap load updates PhotoPreviewView and may open the trimming screen once.
        previewViewModel.layoutImageLiveData.observe(viewLifecycleOwner, handleGetPreviewPageBitmap())
        previewViewModel.selectedItem.observe(viewLifecycleOwner, handleGetSelectedItem())
        previewViewModel.targetRectImagePieceLiveData.observe(viewLifecycleOwner, handleGetTargetRectImagePiece())
        previewViewModel.currentImagePieceBitmap.observe(viewLifecycleOwner) { showPreviewBitmap(it) }
        previewViewModel.saveImageStateLiveData.observe(viewLifecycleOwner) { handleExportState(it) }
        previewViewModel.loadingStateEditImageLiveData.observe(viewLifecycleOwner) { handleFilterState(it) }
        previewViewModel.penSize.observe(viewLifecycleOwner) { updatePenWidthSlider(it) }
        previewViewModel.penInfo.observe(viewLifecycleOwner) { updatePenColor(it) }
        previewViewModel.ribbonInfo.observe(viewLifecycleOwner) { updateRibbon(it) }
        previewViewModel.canUndo.observe(viewLifecycleOwner) { updateUndoEnabled(it) }
        previewViewModel.canRedo.observe(viewLifecycleOwner) { updateRedoEnabled(it) }
        previewViewModel.currentFrameCategory.observe(viewLifecycleOwner) { updateFrameCategory(it) }
        previewViewModel.currentFrameInfoLiveData.observe(viewLifecycleOwner) { updateFrameInfo(it) }
        previewViewModel.customBackground.observe(viewLifecycleOwner) { updateBackgroundPhoto(it) }
        previewViewModel.overcoatColorLiveData.observe(viewLifecycleOwner) { onOvercoatColor(it) }
        previewViewModel.overcoatType.observe(viewLifecycleOwner) { updateOvercoatType(it) }
        previewViewModel.toolsLiveData.observe(viewLifecycleOwner) { onToolsItems(it) }
        previewViewModel.isCanDeleteImageLiveData.observe(viewLifecycleOwner) { onCanDeleteImage(it) }
        previewViewModel.notifyPrintProcess.observe(viewLifecycleOwner) { onPrintProcess(it) }
        previewViewModel.printingStatusUpdate.observe(viewLifecycleOwner) { onPrintingStatus(it) }
        previewViewModel.printCompleted.observe(viewLifecycleOwner) { onPrintResult(it) }
        previewViewModel.notifyError.observe(viewLifecycleOwner) { onPrintError(it) }
        previewViewModel.textToolMode.observe(viewLifecycleOwner) { onTextToolMode(it) }
        previewViewModel.textAlignment.observe(viewLifecycleOwner) { onTextAlignment(it) }
        previewViewModel.textContent.observe(viewLifecycleOwner) { onTextInput(it) }
        previewViewModel.textColor.observe(viewLifecycleOwner) { onTextColor(it) }
        previewViewModel.textFont.observe(viewLifecycleOwner) { onTextFont(it) }
        previewViewModel.textBackgroundColor.observe(viewLifecycleOwner) { onTextBackgroundColor(it) }
        previewViewModel.adjustImageConfig.observe(viewLifecycleOwner) { onAdjustConfig(it) }
        previewViewModel.filterListLiveData.observe(viewLifecycleOwner) { onFilterList(it) }
        previewViewModel.penStyle.observe(viewLifecycleOwner) { onPaintStyle(it) }
        previewViewModel.paintAction.observe(viewLifecycleOwner) { observePaintAction(it) }
        // Null border types are skipped.
        previewViewModel.editBorderTypeLiveData.observe(viewLifecycleOwner) { type ->
            type?.let { observeEditBorderType(it) }
        }
        previewViewModel.favoriteColorLiveData.observe(viewLifecycleOwner) { observeFavoriteColorList(it) }
        previewViewModel.selectedFavoriteColor.observe(viewLifecycleOwner) { observeFavoriteColorSelect(it) }
        previewViewModel.toolMode.observe(viewLifecycleOwner) { observeToolMode(it) }
        // The category list is copied into a mutable list for the adapter.
        previewViewModel.listFameCategoryLiveData.observe(viewLifecycleOwner) {
            observeFrameCategoryList(it.toMutableList())
        }
        previewViewModel.framesLiveData.observe(viewLifecycleOwner) { observeDownloadFrames(it) }
    }

    private fun observeDownloadFrames(list: List<FrameInfo>?) {
        downloadFrameAdapter?.submitList(list)
    }

    private fun showPreviewBitmap(bitmap: Bitmap?) {
        viewBinding.photoPreviewView.setImagePieceBitmap(bitmap)
    }

    /**
     * The success message goes through the single event, so it is shown once even when the state
     * is re-delivered. The exception branch remembers the last exception shown and skips it when
     * the same one is delivered again.
     */
    private fun handleExportState(stateData: StateData<SingleEvent<Unit>>?) {
        // getContentIfNotHandled returns the content only the first time, so the success message
        // is shown once.
        stateData?.data?.getContentIfNotHandled()?.let {
            when(stateData.status) {
                StateData.DataStatus.SUCCESS -> {
                    showMessageOk( getString(R.string.ms_Export_Complete) )
                }
                else -> {
                    // none
                }
            }
        }

        // !== compares identity: the same exception object is skipped, while a new object is shown
        // even if it equals the previous one.
        stateData?.exception?.takeIf { it !== handledExportException }?.let { ex ->
            handledExportException = ex
            // An IOException is reported as low storage, and any other exception as an unknown
            // error.
            when(ex) {
                is IOException -> {
                    showInsufficientStorageWarning()
                }
                else -> {
                    showMessageOk( getString(R.string.ms_Unknown_Error) )
                }
            }
        }
    }

    private fun handleFilterState(stateData: StateData<ImageItem?>) {
        // Filter taps are disabled exactly while the state is LOADING.
        filterAdapter?.enableClick(stateData.status != StateData.DataStatus.LOADING)
        when(stateData.status) {
            StateData.DataStatus.LOADING -> {
                // The spinner is placed over the item being filtered. See showPopupWindow.
                showPopupWindow(stateData.data)
            }
            else -> {
                dismissPopupWindow()
            }
        }
    }

    /**
     * Reverses setUpPenSizeSeekBar's mapping. A pen width of 36 puts the slider at 6, and a width
     * of 40 also truncates to 6.
     */
    private fun updatePenWidthSlider(penWidth: Float) {
        viewBinding.layoutPaint.penWidthSlider.seekBar.let { seekBar ->
            val progress = (penWidth / 6f).toInt()
            seekBar.progress = progress
        }
    }

    private fun updatePenColor(penInfo: PenInfo) {
        // Monochrome pens show their first color and gradient pens a gradient drawable. Any other
        // type leaves the swatch unchanged, although the picker selection is still updated.
        if ( penInfo.penColorType == PenColorType.MONO_CHROME ) {
            viewBinding.layoutPaint.colorImageView
                .setBackgroundColor(penInfo.penColor.first())
        }
        else if ( penInfo.penColorType == PenColorType.GRADIENT ) {
            viewBinding.layoutPaint.colorImageView
                .background = penInfo.getGradientDrawable()
        }

        paintColorPickerAdapter?.setSelectedColor(penInfo)
    }

    private fun updateRibbon(ribbon: ResourceRibbon?) {
        // A null ribbon leaves both the picker and the thumbnail as they were.
        ribbon?.let { r ->
            ribbonAdapter?.selectedRibbon = r
            viewBinding.layoutPaint.ribbonThumbImageView.setBackgroundResource(r.thumbResourceId)
        }
    }

    private fun updateUndoEnabled(enabled: Boolean) {
        viewBinding.layoutPaint.paintNavigateBarLayout
            .undoImageView.isEnabled = enabled
    }

    private fun updateRedoEnabled(enabled: Boolean) {
        viewBinding.layoutPaint.paintNavigateBarLayout
            .redoImageView.isEnabled = enabled
    }

    /**
     * A null category clears the selection. currentPosition falls back to 0, so the list scrolls
     * to the start unless the adapter reports -1.
     */
    private fun updateFrameCategory(frameCategory: FrameCategory?) {
        frameCategoryAdapter?.selectedCategory = frameCategory
        val position: Int = frameCategoryAdapter?.currentPosition ?: 0
        if (position > -1) {
            viewBinding.layoutFrame.frameCategoryRecyclerView
                .smoothScrollToPosition(position, true)
        }
    }

    /**
     * The delete button is enabled whenever any frame is set, whatever its type.
     */
    private fun updateFrameInfo(frameInfo: FrameInfo?) {
        viewBinding.layoutFrame.deleteCustomFrameButton.isEnabled = (frameInfo != null)

        when(frameInfo) {
            //none frame
            null -> {
                // With no frame, every list drops its selection and scrolls back to its first
                // item.
                frameAdapter?.setFrame(null)
                customFrameAdapter?.setCustomFrame(null)
                downloadFrameAdapter?.setDownloadFrame(null)
                //Move scroll to top
                viewBinding.layoutFrame.designFrameRecyclerView
                    .smoothScrollToPosition(0, false)
                viewBinding.layoutFrame.customFrameRecyclerView
                    .smoothScrollToPosition(0, false)
                viewBinding.layoutFrame.downloadFrameRecyclerView
                    .smoothScrollToPosition(0, false)
            }
            else -> {
                // Only the list matching the frame type is updated, and the other lists keep their
                // selections. A position of -1 means the frame is not in that list, so no scroll
                // happens.
                when(frameInfo.type) {
                    //Design Frame
                    FrameItem.FrameType.Design -> {
                        frameAdapter?.setFrame(frameInfo)
                        frameAdapter?.currentPosition?.let { position ->
                            if ( position > -1 ) {
                                viewBinding.layoutFrame.designFrameRecyclerView
                                    .smoothScrollToPosition(position, true)
                            }
                        }
                    }
                    //Custom Frame
                    FrameItem.FrameType.Custom -> {
                        customFrameAdapter?.setCustomFrame(frameInfo)
                        customFrameAdapter?.currentPosition?.let { position ->
                            if ( position > -1 ) {
                                viewBinding.layoutFrame.customFrameRecyclerView
                                    .smoothScrollToPosition(position, true)
                            }
                        }
                    }
                    //Download Frame
                    is FrameItem.FrameType.Download -> {
                        downloadFrameAdapter?.setDownloadFrame(frameInfo)
                        downloadFrameAdapter?.getCurrentPosition()?.let { position ->
                            if ( position > -1 ) {
                                viewBinding.layoutFrame.downloadFrameRecyclerView
                                    .smoothScrollToPosition(position, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A newly chosen or created background photo is selected in the list, applied as the
     * background and scrolled into view. The delete button is enabled when the list is not empty
     * and a photo is selected. A null value is ignored.
     */
    private fun updateBackgroundPhoto(customBackgroundInfo: CustomBackgroundInfo?) {
        customBackgroundInfo?.let { customBackgroundInfo ->
            val layoutBinding = viewBinding.editBackgroundLayout
            val selectableBackground =
                SelectableBackground(
                    customBackgroundInfo = customBackgroundInfo,
                    type = BackgroundItem.CustomBackgroundType.PHOTO)
            backgroundPhotoAdapter?.setPhotoBackground(selectableBackground)
            previewViewModel.updateBackgroundItem(selectableBackground)
            backgroundPhotoAdapter?.getCurrentPosition()?.let {
                layoutBinding.backgroundPhotoRecyclerView.smoothScrollToPosition(it, false)
            }
            val layerImages = previewViewModel.backgroundPhotoList
            val selected = (backgroundPhotoAdapter?.getCurrentPosition() != null)
            layoutBinding.deleteBackgroundPhotoButton.isEnabled = (layerImages.isNotEmpty() && selected)
        }
    }

    private fun onOvercoatColor(overcoatColor: OvercoatColor) {
        settingOvercoatTabs(overcoatColor)
    }

    private fun updateOvercoatType(overcoatType: OvercoatType?) {
        overcoatTypeAdapter?.setOvercoatType(overcoatType)
    }

    private fun onToolsItems(items: List<PreviewFragmentViewModel.ToolItem>) {
        handleGetToolsItems(items)
    }

    private fun onCanDeleteImage(canDelete: Boolean?) {
        handleCanDeleteImage(canDelete)
    }

    private fun onPrintProcess(printProcess: PreviewFragmentViewModel.PrintProcess?) {
        updatePrintProcess(printProcess!!)
    }

    private fun onPrintingStatus(printerStatus: PrinterStatus?) {
        updatePrintingStatus(printerStatus!!)
    }

    private fun onPrintResult(result: PrintResult?) {
        printCompleted(result!!)
    }

    /**
     * SingleEvent makes each print error show once, even when the observer receives the same value
     * again.
     */
    private fun onPrintError(singleEvent: SingleEvent<PrintPreviewFragmentViewModel.Error>) {
        singleEvent.getContentIfNotHandled()
            ?.let {
                showError(it)
            }
    }

    private fun onTextToolMode(textToolMode: PreviewFragmentViewModel.TextToolMode?) {
        settingTextToolMode(textToolMode!!)
    }

    private fun onTextAlignment(alignment: Alignment?) {
        settingTextAlignment(alignment!!)
    }

    /**
     * The apply button is enabled only for non-empty text, so an empty string disables it.
     */
    private fun onTextInput(text: String?) {
        text!!.let { txt ->
            // If input text, enable "Apply" button
            val enabled = (txt.length > 0)
            viewBinding.layoutText.navigateBarLayout.applyImageView.enable(enabled)
        }
    }

    private fun onTextColor(textColor: Int) {
        viewBinding.layoutText.textToolBarLayout.textColorImageView
            .setBackgroundColor(textColor)
        textColorAdapter?.setSelectedColor(textColor)
    }

    /**
     * Builds the toolbar preview typeface from the font's family name and style.
     */
    private fun onTextFont(textFont: TextFont) {
        textFont.let { font ->
            viewBinding.layoutText.textToolBarLayout.textFontTextView
                .typeface = Typeface.create(font.fontName, font.textStyle)
            textFontAdapter?.setSelectedTextFont(font)
        }
    }

    private fun onTextBackgroundColor(backgroundColor: Int) {
        viewBinding.layoutText.textToolBarLayout.textBackgroundImageView
            .setBackgroundColor(backgroundColor)
        textBackgroundColorAdapter?.setSelectedColor(backgroundColor)
        // A transparent background shows the no-fill icon, and any other color shows the fill
        // icon.
        if (backgroundColor == Color.TRANSPARENT) {
            viewBinding.layoutText.textToolBarLayout.textBackgroundImageView
                .setImageResource(R.drawable.tab_fill_color_none_selector)

        } else {
            viewBinding.layoutText.textToolBarLayout.textBackgroundImageView
                .setImageResource(R.drawable.tab_fill_color_selector)
        }
    }

    private fun onAdjustConfig(config: AdjustImageConfig?) {
        config!!.let { adjustImageConfig ->
            handleAdjustConfig(adjustImageConfig)
        }
    }

    private fun onFilterList(items: ArrayList<FilterItem>?) {
        items!!.let { list ->
            updateListFilter(list)
        }
    }

    /**
     * The paint panel depends on both style and action, so each observer passes its new value
     * together with the other's current value.
     */
    private fun onPaintStyle(penStyle: PenStyle?) {
        val action = previewViewModel.paintAction.value
        updateLayoutPaint(penStyle, action)
    }

    //-------------------------------------------------------------------------
    // Observer
    //-------------------------------------------------------------------------

    /**
     * paintActionを監視
     */
    private fun observePaintAction(paintAction: PaintAction?) {
        updateLayoutPaint(previewViewModel.penStyle.value, paintAction)
    }

    /**
     * editBorderTypeを監視
     */
    private fun observeEditBorderType(borderType: EditBorderType) {
        handleOnChangeEditBorderType(borderType)
    }
    /**
     *  お気に入り色リストを監視
     */
    private fun observeFavoriteColorList(data: List<ColorAdjustmentItem>?) {
        favoriteColorAdapter?.let {
            it.submitList(data)
        }
    }

    /**
     *  お気に入り色の選択を監視
     */
    private fun observeFavoriteColorSelect(data: ColorAdjustmentInfo) {
        favoriteColorAdapter?.let {
            it.updateSelect(data)
        }
    }

    /**
     *  ツールモードを監視
     */
    private fun observeToolMode(toolMode: ToolMode) {
        // Touch on the preview is enabled or disabled for the mode before the panels animate.
        val canEnable = previewViewModel.canTouchOnPreview()
        viewBinding.photoPreviewView.setEnableTouchEvent(canEnable)

        // Modes not listed below keep the default editor panel as their target.
        var targetLayout: ViewGroup = viewBinding.decorationArea.commonEditorBaseLayout
        if(ToolMode.DEFAULT == toolMode) {
            targetLayout = viewBinding.decorationArea.commonEditorBaseLayout
        } else if (ToolMode.IMAGE_EDITOR == toolMode) {
            targetLayout = viewBinding.layoutEditImage.editImageBaseLayout
        } else if (ToolMode.BORDER_EDITOR == toolMode) {
            targetLayout = viewBinding.layoutEditBorder.bottomLayout
        } else if (ToolMode.QR_CODE == toolMode) {
            targetLayout = viewBinding.layoutEditQr.editQrBaseLayout
        } else if (ToolMode.PAINT == toolMode) {
            targetLayout = viewBinding.layoutPaint.paintBaseLayout
        } else if (ToolMode.BACKGROUND == toolMode) {
            targetLayout = viewBinding.editBackgroundLayout.editBackgroundBaseLayout
        } else if (ToolMode.IMAGE_FILTER == toolMode) {
            targetLayout = viewBinding.layoutEditFilter.editFilterBaseLayout
        } else if (ToolMode.IMAGE_ADJUSTMENT == toolMode) {
            targetLayout = viewBinding.layoutEditAdjust.layoutBottom
        } else if (ToolMode.FAVORITE_COLOR == toolMode) {
            targetLayout = viewBinding.layoutEditFavoriteColor.editFavoriteColorBaseLayout
        } else if (ToolMode.PAINT_MANIPULATION == toolMode) {
            targetLayout = viewBinding.layoutEditPaint.paintManipulationBaseLayout
        } else if (ToolMode.OVERCOAT == toolMode) {
            targetLayout = viewBinding.layoutOvercoat.overcoatBaseLayout
        } else if (ToolMode.STAMP == toolMode) {
            targetLayout = viewBinding.layoutStamp.stampBaseLayout
        } else if (ToolMode.TEXT == toolMode) {
            targetLayout = viewBinding.layoutText.textBaseLayout
        } else if (ToolMode.TEXT_MANIPULATION == toolMode) {
            targetLayout = viewBinding.layoutTextManipulation.textManipulationBaseLayout
        } else if (ToolMode.FRAME == toolMode) {
            targetLayout = viewBinding.layoutFrame.frameBaseLayout
        }
        // The target panel enters before the others exit. setInvisibleWithAnimation skips the
        // panel that belongs to this mode.
        startEnterAnimation(targetLayout)

        setInvisibleWithAnimation(toolMode)
    }

    /**
     *  枠カテゴリーリストを監視
     */
    private fun observeFrameCategoryList(data: MutableList<FrameCategory>?) {
        frameCategoryAdapter?.let {
            it.submitList(data)
        }
    }

    //-------------------------------------------------------------------------
    // Init View
    //-------------------------------------------------------------------------

    /**
     * 画面初期化
     */
    private fun initView() {
        // プリント設定ボタンが必要ない場合は非表示とする
        val isPrintSettingButtonHidden = previewViewModel.printSettingDecoration.isEmpty()

        // The print setting button is hidden when the view model has no print setting decorations.
        viewBinding?.decorationArea?.layoutFooter?.printSettingImageView?.isVisible = !isPrintSettingButtonHidden

        viewBinding?.layoutEditImage?.layoutFooter?.printSettingImageView?.isVisible = !isPrintSettingButtonHidden

        // タイトルを設定
        viewBinding.titleTextView.text = previewViewModel.printerModeTitle

        // Fills the totals before any observer has run.
        updateUICopyNumber()

        (viewBinding.printPreviewFrameArea.layoutParams as ConstraintLayout.LayoutParams).apply {
            // ボトムビュー分のマージンを設定
            if (previewViewModel.printerMode == PrintMode.photo) {
                // Photo mode reserves a smaller bottom margin below the preview than the other
                // modes. Both values go through the px extension.
                bottomMargin = 60f.px.toInt()
            } else {
                bottomMargin = 148f.px.toInt()
            }
        }.let {
            // Reassigning the params makes the view lay out again with the new margin.
            viewBinding.printPreviewFrameArea.layoutParams = it
        }

        // 枠設定画面でカスタム画像を削除するボタンの制御
        viewBinding.layoutFrame?.deleteCustomFrameButton?.isEnabled = false

        //プレビュー領域の回転を可能に
        viewBinding.photoPreviewView?.setEnableRotationGesture(true)
    }

    /**
     * This fragment forwards PhotoPreviewView gestures to PreviewFragmentViewModel. Most toolbar
     * buttons are routed to this fragment's onClick, and some apply, cancel and slider controls call
     * the view model directly.
     *
     * This registers every touch and click handler. The lambdas read previewViewModel only when
     * they fire, so an event arriving before that lateinit property is assigned throws
     * UninitializedPropertyAccessException.
     */
    private fun initViewListener() {
        with(viewBinding) {
            photoPreviewView.setCallback(object : PhotoPreviewView.PhotoPreviewCallback {
                // A hit test may select an empty photo slot, which then opens the image picker
                // through handleSelectImageItem.
                override fun onHitTest(x: Float, y: Float) {
                    previewViewModel.hitTest(x, y)
                    handleSelectImageItem()
                }

                override fun onMoveItem(x: Float, y: Float) {
                    previewViewModel.moveItem(x, y)
                }

                override fun onTouchUp() {
                    previewViewModel.onTouchUp()
                }

                override fun onClickRotateButton() {
                    // The rotate button always turns the item by 90 degrees, while the rotate
                    // gesture in onRotate passes its own angle.
                    previewViewModel.rotateItem(90f)
                }

                override fun onClickDeleteButton() {
                    handleClickDeleteButton()
                }

                override fun canLongPress(): Boolean {
                    return previewViewModel.canLongPress()
                }

                override fun onLongPressItem(point: PointF) {
                    previewViewModel.longPressItem(point)
                }

                override fun onRotate(angle: Float) {
                    previewViewModel.rotateItem(angle)
                }

                override fun onScale(scale: Float) {
                    previewViewModel.scaleItem(scale)
                }

                // The five-value overload passes the center, the initial point and the rotation on
                // to the view model.
                override fun onScale(cx: Float, cy: Float, initX: Float, initY: Float, rotate: Float) {
                    previewViewModel.scaleItem(cx, cy, initX, initY, rotate)
                }

                override fun onFitImage() {
                    previewViewModel.fitImage()
                }

                override fun onFillImage() {
                    previewViewModel.fillImage()
                }

                override fun onDropImagePiece() {
                    previewViewModel.dropImageItem()
                }

                override fun onPaintDown(x: Float, y: Float) {
                    previewViewModel.onPaintDown(x, y)
                    // The sample pen shown by the size slider is hidden as soon as drawing starts.
                    hideSamplePen()
                }

                override fun onPaintMove(x: Float, y: Float) {
                    previewViewModel.onPaintMove(x, y)
                }

                override fun onPaintUp() {
                    previewViewModel.onPaintUp()
                }
            })

            with(layoutEditBorder) {
                // The border panel uses its own handlers instead of onClick.
                confirmLayout.cancelImageView.setOnClickListener(::onCancelEditBorderClick)
                confirmLayout.applyImageView.setOnClickListener(::onApplyEditBorderClick)
                // Each slider step is 10 border units. See onBorderProgressChanged.
                sliderView.seekBar.onSeekBarChangeListener(::onBorderProgressChanged)
                borderRadioGroup.setOnCheckedChangeListener(::onBorderModeChanged)
            }
            with(layoutEditAdjust) {
                with(confirmEditView) {
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelAdjustConfig()
                    }
                    applyImageView.setOnClickListener {
                        previewViewModel.applyAdjustConfig()
                    }
                }
                // Switching the setting updates the view model, and its adjustImageConfig observer
                // then swaps the icons and moves the slider.
                adjustRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.brightnessButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.BRIGHTNESS)
                        R.id.contrastButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.CONTRAST)
                        R.id.colorTemperatureButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.COLOR_TEMPERATURE)
                        R.id.saturationButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.SATURATION)
                    }
                }
                // Passes the slider position as a fraction of its max. Progress 3 on a max of 10
                // gives 0.3.
                sliderView.seekBar.onSeekBarChangeListener({ seekbar, progress ->
                    val p: Float = progress.toFloat() / seekbar.max
                    previewViewModel.handleProgressChange(p)
                })
            }
            with(layoutEditFilter) {
                with(layoutConfirm) {
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelFilterConfig()
                    }
                    applyImageView.setOnClickListener {
                        previewViewModel.applyFilterConfig()
                    }
                }
            }
            with(layoutEditFavoriteColor) {
                with(layoutConfirm){
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelDecorationSetting()
                    }
                    applyImageView.setOnClickListener {
                        // The checkbox is read only when apply is tapped. Toggling it applies
                        // nothing by itself.
                        val applyForAll = applyForAllCheckbox.isChecked
                        previewViewModel.applyEditFavoriteColor(applyForAll)
                    }
                }
                applyForAllLayoutView.setOnClickListener {
                    // Tapping the row toggles the box. Turning it on shows a note through
                    // showMessageOkIfNeeded under FAVORITE_DESCRIPTION, and turning it off shows
                    // nothing.
                    applyForAllCheckbox.toggle()
                    if (applyForAllCheckbox.isChecked) {
                        showMessageOkIfNeeded(
                            getString(R.string.ms_Proceed_After_Confirmation),
                            MessageSkipKeys.FAVORITE_DESCRIPTION
                        )
                    }
                }
                deleteButton.setOnClickListener {
                    // The preset is deleted only after the user answers Yes.
                    showMessageYesNo(getString(R.string.ms_Delete_Preset), {
                        previewViewModel.deleteFavoriteColor()
                    })
                }
            }
            with(decorationArea) {
                // These footer buttons go through onClick, while the image editor's footer below
                // uses lambdas that have the same effect.
                layoutFooter.printSettingImageView.setOnClickListener(this@PreviewFragment)
                layoutFooter.printTextView.setOnClickListener(this@PreviewFragment)
                layoutFooter.copyNumberTextView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutEditImage) {
                // Each included view's root carries the include's id, such as R.id.rotateButton,
                // and onClick matches on that id.
                rotateButton.root.setOnClickListener(this@PreviewFragment)
                adjustButton.root.setOnClickListener(this@PreviewFragment)
                filterButton.root.setOnClickListener(this@PreviewFragment)
                favoriteColorButton.root.setOnClickListener(this@PreviewFragment)
                replaceButton.root.setOnClickListener(this@PreviewFragment)
                closeImageView.setOnClickListener(this@PreviewFragment)
                overlayView.setOnClickListener(this@PreviewFragment)
                with(layoutFooter) {
                    // This footer has its own lambdas instead of the fragment's onClick.
                    printSettingImageView.setOnClickListener {
                        showPrintSetting(false)
                    }
                    printTextView.setOnClickListener(::onPrintButtonClick)
                    copyNumberTextView.setOnClickListener(::onCopyNumberButtonClick)
                }
            }
            with(layoutEditQr) {
                editUrlImageView.setOnClickListener(this@PreviewFragment)
                with(slideOutLayout) {
                    closeToolImageView.setOnClickListener(this@PreviewFragment)
                }
            }
            with(layoutPaint) {
                penImageView.setOnClickListener(this@PreviewFragment)
                blurPenImageView.setOnClickListener(this@PreviewFragment)
                ribbonBrushImageView.setOnClickListener(this@PreviewFragment)
                eraserImageView.setOnClickListener(this@PreviewFragment)
                eraseAllView.setOnClickListener(this@PreviewFragment)
                with(paintNavigateBarLayout) {
                    // The paint bar's cancel and apply are the only views with these ids that are
                    // routed to onClick. The other panels' buttons with the same ids get their own
                    // listeners, so onClick treats these ids as painting.
                    cancelImageView.setOnClickListener(this@PreviewFragment)
                    applyImageView.setOnClickListener(this@PreviewFragment)
                    undoImageView.setOnClickListener(this@PreviewFragment)
                    redoImageView.setOnClickListener(this@PreviewFragment)
                }
                penColorView.setOnClickListener(this@PreviewFragment)
                ribbonBrushView.setOnClickListener(this@PreviewFragment)
                penWidthView.setOnClickListener(this@PreviewFragment)

                // Wires the pen size slider. Its range is set inside setUpPenSizeSeekBar.
                setUpPenSizeSeekBar(penWidthSlider.seekBar)
            }
            with(layoutEditPaint) {
                with(bringToFrontView) {
                    // The bringToFrontView, sendToBackView and closeToolImageView ids also appear
                    // in the text and stamp panels. onClick runs the same branch whichever panel
                    // they come from.
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(sendToBackView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(editPaintView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(clearView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                slideOutLayout?.closeToolImageView?.setOnClickListener(this@PreviewFragment)
            }
            with(layoutOvercoat) {
                navigateBarLayout.cancelImageView.setOnClickListener(::onCancelOvercoatClick)
                navigateBarLayout.applyImageView.setOnClickListener(::onApplyOvercoatClick)
                overcoatNormalImageView.setOnClickListener(this@PreviewFragment)
                overcoatClearTextView.setOnClickListener(this@PreviewFragment)
                overcoatWhiteTextView.setOnClickListener(this@PreviewFragment)
                overcoatColorTextView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutText) {
                navigateBarLayout.cancelImageView.setOnClickListener(::onCancelTextClick)
                navigateBarLayout.applyImageView.setOnClickListener(::onApplyTextClick)
                with(textToolBarLayout) {
                    keyboardImageView.setOnClickListener(this@PreviewFragment)
                    textColorImageView.setOnClickListener(this@PreviewFragment)
                    textFontTextView.setOnClickListener(this@PreviewFragment)
                    textStyleLayout.setOnClickListener(this@PreviewFragment)
                    textBackgroundImageView.setOnClickListener(this@PreviewFragment)
                }
                alignLeftImageView.setOnClickListener(this@PreviewFragment)
                alignCenterImageView.setOnClickListener(this@PreviewFragment)
                alignRightImageView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutTextManipulation) {
                addTextView.root.setOnClickListener(this@PreviewFragment)
                editTextView.root.setOnClickListener(this@PreviewFragment)
                bringToFrontView.root.setOnClickListener(this@PreviewFragment)
                sendToBackView.root.setOnClickListener(this@PreviewFragment)
                slideOutLayout.closeToolImageView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutFrame) {
                with(navigateBarLayout) {
                    cancelImageView.setOnClickListener(::onCancelEditFrameClick)
                    applyImageView.setOnClickListener(::onApplyEditFrameClick)
                }
                deleteCustomFrameButton.setOnClickListener(this@PreviewFragment)
            }
            with(editBackgroundLayout) {
                with(confirmLayout) {
                    applyImageView.setOnClickListener(::onApplyBackgroundClick)
                    cancelImageView.setOnClickListener(::onCancelEditBackgroundClick)
                }
                backgroundNoneImageView.setOnClickListener(this@PreviewFragment)
                backgroundColorTextView.setOnClickListener(this@PreviewFragment)
                backgroundDesignTextView.setOnClickListener(this@PreviewFragment)
                backgroundPhotoTextView.setOnClickListener(this@PreviewFragment)
                deleteBackgroundPhotoButton.setOnClickListener(this@PreviewFragment)
            }
            with(layoutStamp) {
                with(editCustomStamp) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(addStampView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(bringToFrontView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(sendToBackView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(copyView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                closeStampImageView.setOnClickListener(this@PreviewFragment)
                with(flipView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
            }
            backImageView.setOnClickListener(this@PreviewFragment)
            shareImageView.setOnClickListener(this@PreviewFragment)
            progressBarOverlayView.root.setOnClickListener(this@PreviewFragment)
        }
    }

    // --------------------------------------------------
    // initViewListener で設定するリスナーの処理
    // --------------------------------------------------
    private fun onPrintButtonClick(view: View) {
        print()
    }

    private fun onCopyNumberButtonClick(view: View) {
        // The menu opens only when the view model allows changing the copy number.
        if (previewViewModel.canShowCopyNumberMenu()) {
            showCopyNumberMenu(view)
        }
    }

    // ペンサイズのシークバー（進捗 × 6 をペンサイズとする）
    private fun setUpPenSizeSeekBar(bar: AppCompatSeekBar) {
        // Each step is 6 pen size units. With min 1 and max 11 the slider offers sizes 6 to 66,
        // and every change also shows the sample pen at the new size.
        bar.onSeekBarChangeListener({ _, progress ->
            val penSize = progress * 6.0f
            previewViewModel.setPenSize(penSize)
            showSamplePen(penSize)
        })
        // Progress is set before the range. 6 lies inside the later range of 1 to 11, so it is
        // kept, and it stands for size 36.
        bar.progress = 6
        bar.min = 1
        bar.max = 11
    }

    private fun onCancelOvercoatClick(view: View) {
        previewViewModel.cancelDecorationSetting()
    }

    private fun onApplyOvercoatClick(view: View) {
        // Confirmation is needed only when the finish is not gloss and an overcoat other than NONE
        // is chosen.
        val overcoatColor = previewViewModel.overcoatColorLiveData.value
        // 光沢以外の仕上げでオーバーコートを付ける場合は仕上げのリセットを確認する
        if (previewViewModel.getSurfaceFinish() != SurfaceFinish.Gloss && overcoatColor != OvercoatColor.NONE) {
            showDialogConfirmResetPrintFinish()
            return
        }
        previewViewModel.applyOvercoat()
    }

    private fun onCancelTextClick(view: View) {
        previewViewModel.cancelDecorationSetting()
    }

    private fun onApplyTextClick(view: View) {
        previewViewModel.applyTextItem()
    }

    private fun onCancelEditFrameClick(view: View) {
        previewViewModel.cancelDecorationSetting()
    }

    private fun onApplyEditFrameClick(view: View) {
        previewViewModel.applyEditFrame()
    }

    private fun onApplyBackgroundClick(view: View) {
        previewViewModel.applyBackground()
    }

    private fun onCancelEditBackgroundClick(view: View) {
        previewViewModel.cancelEditBackground()
    }

    private fun onCancelEditBorderClick(view: View) {
        previewViewModel.cancelEditBorder()
    }

    private fun onApplyEditBorderClick(view: View) {
        previewViewModel.applyEditBorder()
    }

    private fun onBorderProgressChanged(seekBar: SeekBar, progress: Int) {
        // Progress 4 becomes a border of 40, and handleOnChangeEditBorderType maps it back by
        // dividing by 10.
        previewViewModel.updateBorder(progress * 10)
    }

    private fun onBorderModeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.borderRadioButton -> {
                // Width uses a fixed range of up to 10 steps, that is up to 100 units. Corners
                // take their max from the view model.
                changeMaxBorderValue(10)
                previewViewModel.changeBorderMode(EditBorderType.BORDER_WIDTH)
            }
            R.id.cornerRadioButton -> {
                changeMaxBorderValue(previewViewModel.maxBorderCorner)
                previewViewModel.changeBorderMode(EditBorderType.BORDER_CORNER)
            }
        }
    }

    // --------------------------------------------------
    // トリミング表示フラグを返す
    // トリミング表示フラグがtrueの場合は一度だけフラグをfalseに戻してtrueを返す
    // --------------------------------------------------
    private fun needsShowTrimming(): Boolean {
        // Both flags must be set. Returning true clears both, and isFirstShowTrimmingFragment
        // never becomes true again in this instance, so every later call returns false.
        if (isFirstShowTrimmingFragment && needsShowTrimmingFragment) {
            isFirstShowTrimmingFragment = false
            needsShowTrimmingFragment = false

            return true
        }
        return false
    }

    // --------------------------------------------------
    // onClick の確認ダイアログで実行する処理
    // --------------------------------------------------
    private fun onClearAllPaintConfirmed() {
        previewViewModel.clearAllPaint()
    }

    private fun onDeletePaintConfirmed() {
        previewViewModel.deletePaint()
    }

    private fun onDeleteCustomFrameConfirmed() {
        // The adapter drops the item first, then the view model deletes the stored frame and
        // clears the custom frame. The empty result under DELETED_CUSTOM_FRAME tells listeners
        // that a deletion happened.
        customFrameAdapter?.removeCurrentCustomFrame()
        previewViewModel.deleteCustomFrame()
        previewViewModel.setFrame(FrameCategory.CustomFrame, null)
        setFragmentResult(RequestKeys.DELETED_CUSTOM_FRAME.value, Bundle(0))
    }

    private fun onDeleteBackgroundPhotoConfirmed() {
        backgroundPhotoAdapter?.let { adapter ->
            val currentPhoto = adapter.getCurrentPhoto()
            // With no selected photo, nothing is deleted and the button keeps its state.
            if (currentPhoto != null) {
                adapter.removeCurrentPhoto()
                previewViewModel.deleteBackgroundPhoto(currentPhoto)
                viewBinding.editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled = false
                // 背景を単色・白に戻す
                val backgroundColorInfo = BackgroundItem.BackgroundColorInfo(-1, false)
                // Falls back to the same NONE item that the none button builds, so no deleted
                // photo stays as the background.
                previewViewModel.updateBackgroundItem(
                    SelectableBackground(
                        backgroundColorInfo,
                        type = BackgroundItem.CustomBackgroundType.NONE
                    )
                )
            }
        }
    }

    /**
     * Enters frame editing, then asks for the current category, which arrives through
     * currentFrameCategory.
     */
    private fun onClickFrame() {
        previewViewModel.startEditFrame()
        previewViewModel.fetchCurrentCategory()
    }

    private fun onClickPaint() {
        when {
            // Existing strokes open the paint manipulation panel first, and a blank canvas goes
            // straight to drawing.
            previewViewModel.hasPainted() -> previewViewModel.setPaintManipulation()
            else -> previewViewModel.startPainting()
        }
        paintColorPickerAdapter?.also {
            val currentPosition = it.getPenInfoIndex()
            viewBinding.layoutPaint.colorRecyclerView.smoothScrollToPosition(
                    currentPosition,
                    true
            )
        }
    }

    private fun onClickQrCode() {
        // An existing QR code is selected instead of creating another one.
        val isQrStampEnabled = previewViewModel.existLayoutItem { it is QrCodeItem }
        if (isQrStampEnabled) {
            previewViewModel.setQrCodeSelected()
        } else {
            showGenerateQrCodeDialog()
        }
    }

    private fun onClickText() {
        // A false result is treated as reaching the stamp and text limit.
        val succeded = previewViewModel.addTextItem()
        if (!succeded) {
            showStampTextLimitDialog()
        }
    }

    private fun onOvercoatButtonClick() {
        // Opens overcoat editing and scrolls the type list to the selected type. A null position
        // counts as 0.
        previewViewModel.startEditOvercoat()
        overcoatTypeAdapter?.also {
            val currentPosition = it.currentPosition ?: 0
            if (currentPosition > -1) {
                viewBinding.layoutOvercoat.overcoatListRecyclerView.smoothScrollToPosition(
                    currentPosition,
                    true
                )
            }
        }
    }

    // 容量不足の結果を受け取ったら警告を表示する
    private fun handleStorageErrorResult(requestKey: String, bundle: Bundle) {
        // Only the STORAGE_ERROR value shows the warning. Any other result is ignored.
        if (bundle.getString("FRAGMENT_RESULT") == "STORAGE_ERROR") {
            showInsufficientStorageWarning()
        }
    }

    /**
     * フラグメント結果を登録
     */
    private fun registerFragmentResult() {
        // 切り抜き完了
        setFragmentResultListener(RequestKeys.TRIMMING_COMPLETED.value) { _, _ ->
            previewViewModel.applyTrimming()
        }

        // 写真選択結果
        setFragmentResultListener(RequestKeys.SELECTED_IMAGE.value) { _, bundle ->
            val isReplace = bundle.getBoolean(BundleKeys.IS_REPLACE_PHOTO.value, false)

            // The replace flag defaults to false. A result without a photo is ignored.
            bundle.getSerializable(BundleKeys.PHOTO.value, ContentWrapPhoto::class.java)?.apply {
                previewViewModel.updateImageItem(this, isReplace)
            }
        }

        // 装飾設定結果
        setFragmentResultListener(RequestKeys.PRINT_SETTING.value) { _, bundle ->
            bundle.getString("KEY_DECORATION_SETTING_RESULT")?.apply {
                // Decoration settings are applied only when the preview pages are AVAILABLE. In
                // any other state the result is dropped.
                if (previewViewModel.previewImageState == PrintPreviewFragmentViewModel.PreviewImageState.AVAILABLE) {
                    previewViewModel.clearPreviewPages(this)
                    previewViewModel.applyDecorationSetting(this)
                }
            }
        }

        // プリンター登録結果
        setFragmentResultListener(RequestKeys.PRINTER_REGISTRATION_RESULT.value) { _, bundle ->
            if (bundle.getBoolean("PRINTER_REGISTRATION_IS_COMPLETED")) {
                // Printing starts only when the registration result reports completion.
                startPrint()
            }
        }

        // スタンプ結果
        setFragmentResultListener(RequestKeys.SELECT_ORIGINAL_STAMP.value) { _, bundle ->
            bundle.getSerializable("RESOURCE_STAMP", ResourceStamp::class.java)?.apply {
                previewViewModel.addStamp(this)
            }
        }
        setFragmentResultListener(RequestKeys.SELECT_CUSTOM_STAMP.value) { _, bundle ->
            bundle.getString(BundleKeys.STAMP_NAME.value)?.apply {
                previewViewModel.addCustomStamp(this)
            }
        }
        setFragmentResultListener(RequestKeys.SELECT_DOWNLOAD_STAMP.value) { _, bundle ->
            val data = bundle.getParcelable("DOWNLOAD_CONTENT_INFO", StampSourceData::class.java)
            // Only download-type stamps carry an id, and stamps of any other type are ignored.
            val downloadId = (data?.type as? StampType.Download)?.id
            data?.apply {
                if (downloadId != null) {
                    downloadContent?.let { content ->
                        if (content.isExpired()) {
                            val message = getString(R.string.ms_Item_Unavailable_Limited_Time)
                            showSnackbar(message)
                            // return@apply leaves only this block, so expired content is not
                            // added.
                            return@apply
                        }
                    }
                    // Errors from the content service come back through the callback and are shown
                    // as a snackbar.
                    previewViewModel.addDownloadStamp(downloadId, this) { exception ->
                        showContentServerError(exception)
                    }
                }
            }
        }
        // Removes every custom stamp named in the result.
        setFragmentResultListener(RequestKeys.DELETE_CUSTOM_STAMP.value) { _, bundle ->
            bundle.getSerializable(BundleKeys.DELETED_STAMP_NAMES.value, ArrayList::class.java)?.let { names ->
                (names as? ArrayList<String>)?.let { previewViewModel.removeCustomStamps(it) }
            }
        }
        setFragmentResultListener(RequestKeys.CREATE_CUSTOM_STAMP_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.STAMP_NAME.value)?.apply {
                previewViewModel.addCustomStamp(this)
            }
        }
        setFragmentResultListener(RequestKeys.EDIT_CUSTOM_STAMP_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.STAMP_NAME.value)?.apply {
                previewViewModel.updateCustomStamp(this)
            }
        }

        // カスタムフレーム作成完了
        setFragmentResultListener(RequestKeys.CREATE_CUSTOM_FRAME_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.CUSTOM_FRAME_NAME.value)?.apply {
                // Switches the category list to custom frames before applying the new frame. A
                // name that loads no info changes only the category.
                frameCategoryAdapter?.selectedCategory = FrameCategory.CustomFrame
                previewViewModel.loadCustomFrameInfo(this)?.let {
                    val frameInfo = FrameInfo(it)
                    previewViewModel.setFrame(FrameCategory.CustomFrame, frameInfo)
                }
            }
        }

        // カスタム背景作成完了
        setFragmentResultListener(RequestKeys.CREATE_CUSTOM_BACKGROUND_COMPLETED.value) { _, bundle ->
            bundle.getString(BundleKeys.CUSTOM_BACKGROUND_NAME.value)?.apply {
                previewViewModel.setCustomBackground(this)
            }
        }
    }

    /**
     * バックキー押下コールバック
     */
    private fun registerOnBackPressedCallback() {
        // Registered against viewLifecycleOwner, so the callback is removed with the view and
        // added again for each new view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Inside a tool panel, back cancels that panel's setting instead of leaving.
                    // In ID photo mode back always goes through handleOnBack.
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
                // A page within 2 px of the center counts as centered, so the action runs at once.
                action()
            } else {
                // スクロール完了後のリスナーを作成
                val listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The listener removes itself first, so the action runs only once, at
                            // the first stop after the smooth scroll starts.
                            recyclerView.removeOnScrollListener(this)
                            action()
                        }
                    }
                }
                viewBinding.previewPageRecycler.addOnScrollListener(listener)
                // The listener is added before the scroll starts, so the idle state that ends the
                // scroll cannot be missed.
                viewBinding.previewPageRecycler.smoothScrollToPosition(position)
            }
        }
    }

    private fun selectFrame(category: FrameCategory, info: FrameInfo) {
        // Marks the frame as selected on a copy. The FrameInfo passed in is left unchanged.
        previewViewModel.setFrame(category, info.copy(isSelected = true))
    }

    private fun selectImageForAddCustomBackground() {
        // Saves the current page's placed images as a cached bitmap for the picker. When there is
        // no overlay nothing happens, and a failed cache save shows the storage warning.
        previewViewModel.makeCurrentPagePlacedImagesOverlay()?.let { bitmap ->
            ImageCacheManager.saveBitmapToCache(bitmap)?.apply {
                val bundle = bundleOf(
                    BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
                    BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                    "SELECT_FOR_CUSTOM_BACKGROUND" to true,
                    BundleKeys.IMAGE_ITEM.value to previewViewModel.backgroundImageItem,
                    BundleKeys.PAPER_INFO.value to previewViewModel.getPaper(),
                    BundleKeys.PRINT_IMAGE.value to this
                )
                val actionId = R.id.to_select_image_fragment
                NavHostFragment.findNavController(this@PreviewFragment).navigate(actionId, bundle)
            } ?: showInsufficientStorageWarning()
        }
    }

    private fun selectImageForAddCustomFrame() {
        // カスタムフレーム選択時
        val frameItem = previewViewModel.frameItem
        // Switches the view model's frame item to custom before it is sent, so the picker receives
        // it already as a custom frame.
        frameItem?.frameType = FrameItem.FrameType.Custom
        previewViewModel.framePreviewImage?.let { bitmap ->
            ImageCacheManager.saveBitmapToCache(bitmap)?.apply {
                val bundle = bundleOf(
                    BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
                    BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                    "SELECT_FOR_CUSTOM_FRAME" to true,
                    BundleKeys.FRAME_ITEM.value to frameItem,
                    BundleKeys.PAPER_INFO.value to previewViewModel.getPaper(),
                    BundleKeys.PRINT_IMAGE.value to this
                )
                val actionId = R.id.to_select_image_fragment
                NavHostFragment.findNavController(this@PreviewFragment).navigate(actionId, bundle)
            } ?: showInsufficientStorageWarning()
        }
    }

    private fun selectOvercoatColor(item: OvercoatColor) {
        // On a glossy finish, any overcoat color applies directly.
        if (previewViewModel.isSurfaceFinishGlossy()) {
            // 光沢仕上げの場合はオーバーコートを変更する
            previewViewModel.setOvercoatColor(item)
        } else {
            // 光沢仕上げ以外の場合は確認ダイアログを表示
            // Choosing BLANK on a non-glossy finish does nothing: no dialog, and the overcoat
            // stays as it is.
            if (item != OvercoatColor.BLANK) {
                val msgFragment = MessageFragment.newInstance(
                    null,
                    getString(R.string.ms_Confirm_Overcoat_Only_Normal_Gloss)
                )
                msgFragment.addButtonAction(
                    MessageFragment.MessageAction.init(
                        title = getString(R.string.gl_Yes),
                        style = MessageFragment.CapsuleButton.Primary,
                        callback = {
                            previewViewModel.setSurfaceFinishGlossy()
                            previewViewModel.setOvercoatColor(item)
                        }
                    )
                )
                msgFragment.addButtonAction(
                    MessageFragment.MessageAction.init(
                        title = getString(R.string.gl_No),
                        style = MessageFragment.CapsuleButton.Secondary
                    )
                )
                msgFragment.isCancelable = true
                msgFragment.onOnTouchOutside = { msgFragment.dismiss() }
                msgFragment.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Every panel except the one for targetMode is animated out. The image editor panel also stays
     * for DRAG_IMAGE.
     */
    private fun setInvisibleWithAnimation(targetMode: PreviewFragmentViewModel.ToolMode) {
        if (PreviewFragmentViewModel.ToolMode.DEFAULT != targetMode) {
            viewBinding.decorationArea.commonEditorBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.IMAGE_EDITOR != targetMode &&
            PreviewFragmentViewModel.ToolMode.DRAG_IMAGE != targetMode
        ) {
            viewBinding.layoutEditImage.editImageBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.BORDER_EDITOR != targetMode) {
            viewBinding.layoutEditBorder.bottomLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.QR_CODE != targetMode) {
            viewBinding.layoutEditQr.editQrBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.PAINT != targetMode) {
            viewBinding.layoutPaint.paintBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.BACKGROUND != targetMode) {
            viewBinding.editBackgroundLayout.editBackgroundBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.IMAGE_FILTER != targetMode) {
            viewBinding.layoutEditFilter.editFilterBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.IMAGE_ADJUSTMENT != targetMode) {
            viewBinding.layoutEditAdjust.layoutBottom.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.FAVORITE_COLOR != targetMode) {
            viewBinding.layoutEditFavoriteColor.editFavoriteColorBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.PAINT_MANIPULATION != targetMode) {
            viewBinding.layoutEditPaint.paintManipulationBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.OVERCOAT != targetMode) {
            viewBinding.layoutOvercoat.overcoatBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.STAMP != targetMode) {
            viewBinding.layoutStamp.stampBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.TEXT != targetMode) {
            viewBinding.layoutText.textBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.TEXT_MANIPULATION != targetMode) {
            viewBinding.layoutTextManipulation.textManipulationBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.FRAME != targetMode) {
            viewBinding.layoutFrame.frameBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
    }

    private fun settingOvercoatTabs(color: OvercoatColor) {
        if (_binding == null) {
            return
        }
        // BLANK disables the overcoat type list. The list turns invisible but keeps its space, and
        // the no-overcoat text is shown in its place.
        val isClickable = color != OvercoatColor.BLANK
        overcoatTypeAdapter?.setClickable(isClickable)

        viewBinding.layoutOvercoat.apply {
            // Exactly one tab is selected: the one matching the color.
            overcoatNormalImageView.isSelected = (color == OvercoatColor.BLANK)
            overcoatClearTextView.isSelected = (color == OvercoatColor.NONE)
            overcoatWhiteTextView.isSelected = (color == OvercoatColor.WHITE)
            overcoatColorTextView.isSelected = (color == OvercoatColor.COLOR)
            overcoatListRecyclerView.visibility =
                if (isClickable) View.VISIBLE else View.INVISIBLE
            noOvercoatTextView.visibility =
                if (isClickable) View.GONE else View.VISIBLE
        }
    }

    private fun settingTextAlignment(alignment: Alignment) {
        if (_binding == null) {
            return
        }
        viewBinding.layoutText.apply {
            // The toolbar icon mirrors the alignment, and the when covers all three values.
            textToolBarLayout.textStyleImageView.setImageResource(
                when (alignment) {
                    Alignment.Right -> R.drawable.align_right_selector
                    Alignment.Center -> R.drawable.align_center_selector
                    Alignment.Left -> R.drawable.align_left_selector
                }
            )

            alignLeftImageView.isSelected = (alignment == Alignment.Left)
            alignRightImageView.isSelected = (alignment == Alignment.Right)
            alignCenterImageView.isSelected = (alignment == Alignment.Center)
        }
    }

    private fun settingTextToolMode(mode: PreviewFragmentViewModel.TextToolMode) {
        if (_binding == null) {
            return
        }
        viewBinding.layoutText.textToolBarLayout.apply {
            // Each change to KEYBOARD mode adds a new text fragment on top.
            if (PreviewFragmentViewModel.TextToolMode.KEYBOARD == mode) {
                showTextFragment()
            }

            textColorImageView.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.TEXT_COLOR)
            textFontTextView.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.TEXT_FONT)
            textStyleLayout.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.TEXT_STYLE)
            textBackgroundImageView.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR)

            // Opening a picker scrolls it to the current selection.
            if (mode == PreviewFragmentViewModel.TextToolMode.TEXT_COLOR) {
                textColorAdapter?.let { adapter ->
                    val position = adapter.currentPosition
                    viewBinding.layoutText.textColorRecyclerView
                        .smoothScrollToPosition(position, true)
                }
            }
            if (mode == PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR) {
                textBackgroundColorAdapter?.let { adapter ->
                    val position = adapter.currentPosition
                    viewBinding.layoutText.textBackgroundColorRecyclerView
                        .smoothScrollToPosition(position, true)
                }
            }
            if (mode == PreviewFragmentViewModel.TextToolMode.TEXT_FONT) {
                textFontAdapter?.let { adapter ->
                    val position = adapter.currentPosition
                    viewBinding.layoutText.textFontRecyclerView
                        .smoothScrollToPosition(position, true)
                }
            }
        }
    }

    /**
     * Shows the color picker. OK puts the picked color first among the background colors as
     * user-defined, selects it, stores its position, applies it as the background and scrolls to
     * it. Cancel only closes the dialog.
     */
    private fun showColorPickerDialog() {
        val colorDialogBuilder = ColorPickerDialog.Builder(requireActivity())
        colorDialogBuilder.run {
            // The color picker library keeps the picker's state under this preference name between
            // openings.
            setPreferenceName("ColorPickerDialogPreference")

            setPositiveButton(
                getString(R.string.gl_OK),
                ColorEnvelopeListener { envelope, _ ->
                    if (envelope != null) {
                        // Passing the picked color as the current background puts it first, and
                        // sortColorBackgroundList also stores it among the user-defined colors.
                        val list = sortColorBackgroundList(
                            BackgroundItem.BackgroundColorInfo(
                                envelope.color, true
                            )
                        )
                        backgroundColorAdapter?.setColorList(list)
                        backgroundColorAdapter?.setItemSelected(list.first())
                        previewViewModel.setSelectedPosition(
                            PreviewFragmentViewModel.BackgroundPickerType.COLOR,
                            backgroundColorAdapter?.getCurrentPosition()
                        )
                        previewViewModel.updateBackgroundItem(list[0])
                        backgroundColorAdapter?.getCurrentPosition()?.let { position ->
                            viewBinding.editBackgroundLayout.backgroundColorRecyclerView
                                .smoothScrollToPosition(position, false)
                        }
                    }
                }
            )
            setNegativeButton(
                getString(R.string.gl_Cancel),
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
            )
            // No alpha slider is shown.
            attachAlphaSlideBar(false)
            colorPickerView.setFlagView(BubbleFlag(requireActivity()))
            create().show()
        }
    }

    private fun showConfirmChangeBorderDialog() {
        // Asks whether to set the border width to 10 before editing the background. Both answers
        // open the editor, but only Yes changes the border. Back or a touch outside closes the
        // dialog without opening anything.
        val msgFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Change_Border_Width)
        )
        msgFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                title = getString(R.string.gl_Yes),
                style = MessageFragment.CapsuleButton.Primary,
                callback = {
                    previewViewModel.updateBorderWidth(10)
                    startEditBackgroundItem()
                }
            )
        )
        msgFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                title = getString(R.string.gl_No),
                style = MessageFragment.CapsuleButton.Secondary,
                callback = {
                    startEditBackgroundItem()
                }
            )
        )
        msgFragment.isCancelable = true
        msgFragment.onOnTouchOutside = { msgFragment.dismiss() }
        msgFragment.show(childFragmentManager, null)
    }

    private fun showConfirmChangeBorderDialogDismiss(fragment: MessageFragment) {
        fragment.dismiss()
    }

    private fun showDefaultToolView() {
        previewViewModel.setToolMode(
            PreviewFragmentViewModel.ToolMode.DEFAULT)
    }

    /**
     * Confirmation shared by erase-all and clearing paint. a_ runs only on Yes.
     */
    private fun showDialogClearAllPaint(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Paint_Clear)
        )
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ))
        messageFragment.isCancelable = true
        messageFragment.onOnTouchOutside = {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }

    /**
     * Every way out runs an action. Yes switches the overcoat to NONE and applies it, while No,
     * cancel and a touch outside set gloss and apply the chosen overcoat.
     */
    private fun showDialogConfirmResetPrintFinish() {
        val messageFragment = MessageFragment.newInstance(
            null, getString(R.string.ms_Confirm_Overcoat_Cancel))
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                requireContext().getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                previewViewModel.setOvercoatColor(OvercoatColor.NONE)
                previewViewModel.applyOvercoat()
            })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                requireContext().getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ) { confirmResetPrintFinishDialogNoAction() })
        messageFragment.onCancelCallback = { confirmResetPrintFinishDialogNoAction() }
        messageFragment.onOnTouchOutside = {
            confirmResetPrintFinishDialogNoAction()
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, "")
    }

    private fun showDialogDeleteCustomFrame(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_Frame))
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ))
        messageFragment.isCancelable = true
        messageFragment.onOnTouchOutside = {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }

    /**
     * Yes either removes the whole page, when the view model says the page should go, or only
     * empties the photo slot. Both paths end with nothing selected.
     */
    private fun showDialogDeleteImage() {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_Photo))
        with(messageFragment) {
            isCancelable = true
            addButtonAction(MessageFragment.MessageAction.init(
                this@PreviewFragment.getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                if (previewViewModel.shouldDeletePage()) {
                    deletePage()
                    previewViewModel.deselectItems()
                    previewViewModel.canDeleteImage()
                } else {
                    previewViewModel.updateImageItem(null, false)
                    previewViewModel.deselectItems()
                }
            })
            addButtonAction(
                MessageFragment.MessageAction.init(
                    this@PreviewFragment.getString(R.string.gl_No),
                    MessageFragment.CapsuleButton.Secondary
                ))
            onOnTouchOutside = {
                dismiss()
            }
            // showAllowingStateLoss lets the dialog appear even after the fragment state has been
            // saved.
            showAllowingStateLoss(this@PreviewFragment.childFragmentManager, null)
        }
    }

    private fun showDialogDeletePage(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            null, getString(R.string.ms_Confirm_Delete_Photo))
        messageFragment.addButtonAction(MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ))
        messageFragment.isCancelable = true
        messageFragment.onOnTouchOutside = {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }

    private fun showDialogDeletePhotoBackground(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_BackGround_Photo))
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
            getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary
        ))
        messageFragment.isCancelable = true
        messageFragment.onOnTouchOutside = {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }

    /**
     * Opens QR entry as a fragment added over the container, with no back stack entry. The
     * generate callback creates the QR item when none exists. Otherwise it replaces the item's
     * content and shrinks it to the small size when isValidQrCodeSize fails.
     */
    private fun showGenerateQrCodeDialog(qrCodeUrl: String? = null) {
        val fragment = GenerateQrCodeFragment.newInstance(qrCodeUrl)
        fragment.onClickGenerateListener = { url ->
            previewViewModel.apply {
                if (!existLayoutItem { it is QrCodeItem }) {
                    addQrCodeItem(url)
                } else {
                    setQrCodeContent(url)
                    if (!isValidQrCodeSize()) {
                        resizeToSmallQrCode()
                    }
                }
            }
        }
        parentFragmentManager.beginTransaction().apply {
            add(R.id.fragmentContainerView, fragment)
            commit()
        }
    }

    /**
     * Tapping anywhere on the row flips the checkbox. The view argument is not read.
     */
    private fun showMessageBoxDiscardChangesKeepToggle(binding: AccessoryViewBackPreviewBinding, view: View) {
        with(binding.keepCheckBox) {
            isChecked = !isChecked
        }
    }

    /**
     * Runs on Yes. The reusable decorations are sent only when the keep box exists and is checked,
     * under the same REUSE_DECORATIONS key that getDataBundle reads from its arguments.
     */
    private fun showMessageBoxDiscardChangesConfirm(binding: Ref.ObjectRef<AccessoryViewBackPreviewBinding?>, fragment: PreviewFragment,
                                                     action: MessageFragment.MessageAction) {
        val bundle = Bundle()
        if(binding.element?.keepCheckBox?.isChecked == true) {
            bundle.putSerializable(BundleKeys.REUSE_DECORATIONS.value,
                ArrayList(fragment.previewViewModel.resusableDecoration))
        }
        // The result is set before popping the back stack, with an empty bundle when nothing is
        // kept.
        fragment.setFragmentResult(RequestKeys.PREVIEW_FRAGMENT.value, bundle)
        fragment.findNavController().popBackStack()
    }

    private fun showMessageBoxDiscardChangesDismiss(fragment: MessageFragment) {
        fragment.dismiss()
    }

    /**
     * Shows a 100 by 100 spinner over the item: the item's transform center times
     * previewScaleRatio, plus the preview's left and top, minus half the window size. For a null
     * item the window is built but not shown.
     */
    private fun showPopupWindow(item: ImageItem?) {
        if (_binding != null) {

            val progressViewBinding = LayoutProgressbarOverlayBinding.inflate(layoutInflater).apply {
                progressContainer.background = ColorDrawable(Color.TRANSPARENT)
            }
            // A new window replaces the stored one each time, and dismissPopupWindow dismisses
            // whichever window was stored last.
            popupWindow = PopupWindow(progressViewBinding.root, 100, 100)
            popupWindow.isFocusable = true
            val photoPreviewView = viewBinding.photoPreviewView

            if (item != null) {
                val location = IntArray(2)
                photoPreviewView.getLocationOnScreen(location)
                val x = item.imageTransformRect.centerX() * photoPreviewView.previewScaleRatio + photoPreviewView.previewRect.left
                val y = item.imageTransformRect.centerY() * photoPreviewView.previewScaleRatio + photoPreviewView.previewRect.top
                popupWindow.showAtLocation(photoPreviewView, Gravity.NO_GRAVITY,x.toInt() - 50, y.toInt() + location[1] - 50)
            }
        }
    }

    private fun showPreviewPageCollection() {
        // The current page is cleared before switching to multi-page mode, so no single page stays
        // selected. The page list redraws that page first, loading its photos, so it shows the edits.
        previewViewModel.previewPageExecutor.loadPreviewBitmap(previewViewModel.previewPageIndex)
        previewViewModel.currentPageLiveData.value = null
        previewViewModel.setPreviewMode(PreviewFragmentViewModel.PagePreviewMode.MULTIPLE_PAGE)
    }

    /**
     * PRINT_SETTING_AUTO_SHOW tells the settings screen whether it was opened automatically, as
     * from onViewCreated. Its result comes back through the PRINT_SETTING listener.
     */
    private fun showPrintSetting(showSettingAutomatically: Boolean) {
        val bundle = bundleOf(
            "PRINT_SETTING_AUTO_SHOW" to showSettingAutomatically,
            "OVERCOAT_COLOR" to previewViewModel.overcoatColor,
            BundleKeys.LAYOUT_INFO.value to previewViewModel.layoutInfo,
            "TRIMMING_IMAGE_ITEMS" to previewViewModel.hasTrimmingImageItems()
        )
        findNavController()
            .navigate(R.id.to_printSettingFragment, bundle)
    }

    /**
     * Centers a sample of the current pen on the preview, sized in preview pixels: drawingPenSize,
     * or 1 when unset, times the preview scale. A pen size of 20 at scale 0.3 gives a sample 6 px
     * wide.
     */
    private fun showSamplePen(sizeHint: Float) {
        val previewScaleRatio = viewBinding.photoPreviewView.previewScaleRatio
        val penSize = (previewViewModel.drawingPenSize ?: 1.0f) * previewScaleRatio
        viewBinding.samplePenView.setPenSize(penSize)
        val xFirst = viewBinding.photoPreviewView.previewRect.centerX()
        val yFirst = viewBinding.photoPreviewView.previewRect.centerY()
        val samplePenView = viewBinding.samplePenView
        // Center the sample pen on the preview once the view has a size
        if (samplePenView.isLaidOut && !samplePenView.isLayoutRequested) {
            viewBinding.samplePenView.x = xFirst - viewBinding.samplePenView.width/2f
            viewBinding.samplePenView.y = yFirst - viewBinding.samplePenView.height/2f
        } else {
            // Until the view has a size, positioning waits for the next layout. The listener
            // removes itself after that single call.
            samplePenView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    viewBinding.samplePenView.x = xFirst - viewBinding.samplePenView.width/2f
                    viewBinding.samplePenView.y = yFirst - viewBinding.samplePenView.height/2f
                }
            })
        }
        viewBinding.samplePenView.show()
    }

    private fun showSelectStamp() {
        findNavController().navigate(R.id.to_stampFragment, null)
    }

    /**
     * The popup's button starts sign-in through the view model. The outcome returns as UI events,
     * which the coroutine started in onViewCreated collects.
     */
    private fun showSignInToCanonId() {
        val fragment = CanonIdLoginPopupFragment()
        fragment.addCanonIdLoginButtonAction {
            previewViewModel.signInToCanonId()
        }
        fragment.isCancelable = true
        fragment.show(childFragmentManager, null)
    }

    private fun showStampTextLimitDialog() {
        // The limit is written into the message as the fixed text 20.
        val message = getString(R.string.ms_Stamp_Text_Limit, "20")
        showMessageOk(message)
    }

    /**
     * Adds a text editor fragment over the container, seeded from the current text settings. Apply
     * stores the content and applies it. A tool tap stores the content and switches the text tool
     * mode, so the typed text is kept when the keyboard closes.
     */
    private fun showTextFragment() {
        val textFragment = TextFragment()
        textFragment.onClickApply = { content ->
            // Applies the current text to the selected text layout item
            previewViewModel.setContentTextItem(content)
            previewViewModel.applyTextItem()
        }
        textFragment.onClickCancel = {
            previewViewModel.cancelDecorationSetting()
        }
        textFragment.onClickTextTool = { content, toolMode ->
            previewViewModel.setContentTextItem(content)
            previewViewModel.setTextToolMode(toolMode)
        }
        val bundle = bundleOf(
            "TEXT_CONTENT" to previewViewModel.textContent.value,
            "TEXT_COLOR" to previewViewModel.textColor.value,
            "TEXT_BACKGROUND" to previewViewModel.textBackgroundColor.value,
            "TEXT_ALIGNMENT" to previewViewModel.textAlignment.value,
            "TEXT_FONT" to previewViewModel.textFont.value
        )
        textFragment.arguments = bundle
        parentFragmentManager.commit {
            add(R.id.fragmentContainerView, textFragment)
        }
    }

    // region : Background Functions

    /**
     * ポップアップを出す時にリストの色の順番をソートするメソッド
     * [1番目] ... LayoutItemに登録されているユーザー追加色
     * [2~5番目] ... CustomItemManagerに登録されているユーザー追加色
     * [以降] ... 白を除くBackgroundColorListのシステムで決めた色
     */
    private fun sortColorBackgroundList(currentBackground: BackgroundItem.BackgroundColorInfo?): List<SelectableBackground> {
        // Example: with current user color A and stored colors [B, A, C, D, E, F], the result
        // starts A, B, C, D, E, at most five with duplicates dropped. It then lists the built-in
        // colors except white.
        val backgroundList = mutableListOf<SelectableBackground>()
        val displayedColors = mutableListOf<Int>()

        // [1番目] ... 現在の背景色がユーザー追加色ならリストに追加する
        currentBackground?.let { color ->
            if (color.isUserDefined) {
                backgroundList.add(SelectableBackground(color, type = BackgroundItem.CustomBackgroundType.COLOR))
                displayedColors.add(color.color)
            }
        }

        // 登録されているユーザー追加色もユーザー追加色フラグをONにしてリストに追加する
        CustomItemManager.getInstance().fetchUserDefinedColors()?.let { userDefinedColors ->
            for (color in userDefinedColors.colors) {
                if (displayedColors.size >= 5) break; // ユーザー追加色は最大5色まで
                if (displayedColors.any { it == color }) continue // 重複チェック
                backgroundList.add(SelectableBackground(BackgroundItem.BackgroundColorInfo(color, true), type = BackgroundItem.CustomBackgroundType.COLOR))
                displayedColors.add(color)
            }
        }

        // The stored user colors are rewritten to exactly the ones shown. A newly picked color is
        // saved this way, and colors beyond five are dropped from storage.
        CustomItemManager.getInstance().updateUserDefinedColor(UserDefinedColorInfo(displayedColors))

        // ユーザー自由色ではないので(アプリ内)システムで決めた色をユーザー追加色フラグOFFにしてリストに登録する
        // 白を除いた色をユーザー追加色ではない色としてリストを登録する
        for (color in BackgroundColorList.entries.filter { it != BackgroundColorList.WHITE }.map { it.color }) {
            backgroundList.add(SelectableBackground(BackgroundItem.BackgroundColorInfo(color, false), type = BackgroundItem.CustomBackgroundType.COLOR))
        }
        return backgroundList
    }

    /**
     * Starts background editing, and stops here when the view model returns null. Otherwise every
     * list is reset and scrolled to the start. Then the list matching the item's type selects the
     * current entry, scrolls to it, and stores its position.
     */
    private fun startEditBackgroundItem() {
        previewViewModel.startEditBackgroundItem()?.let { backgroundItem ->
            // 登録されているユーザー追加色を含めた色リストをアダプタにセットする
            val colors = sortColorBackgroundList(previewViewModel.currentBackgroundItem?.backgroundColorInfo)
            backgroundColorAdapter?.setColorList(colors)
            // Reset Items

            backgroundColorAdapter?.setItemSelected(null)
            backgroundDesignAdapter?.setItemSelected(null)
            backgroundPhotoAdapter?.setPhotoBackground(null)

            var position: Int?
            viewBinding.editBackgroundLayout.backgroundColorRecyclerView.smoothScrollToPosition(0, false)
            viewBinding.editBackgroundLayout.backgroundDesignRecyclerView.smoothScrollToPosition(0, false)
            viewBinding.editBackgroundLayout.backgroundPhotoRecyclerView.smoothScrollToPosition(0, false)

            when (backgroundItem.type) {
                BackgroundItem.CustomBackgroundType.COLOR -> {
                    // Select current Color
                    backgroundColorAdapter?.run {
                        with(viewBinding) {
                            // Matches by color info equality. With no match, nothing is selected,
                            // because the selection was cleared just above.
                            val index = getColorList().indexOfFirst {
                                it.backgroundColorInfo == backgroundItem.backgroundColorInfo
                            }
                            // 現在の背景色を選択状態にする
                            if (index > -1) {
                                setSelectedColor(index)
                            }
                            // A null position counts as 0.
                            position = getCurrentPosition() ?: 0
                            if (position!! > -1) {
                                editBackgroundLayout.backgroundColorRecyclerView.smoothScrollToPosition(
                                    position!!,
                                    true
                                )
                            }
                            // 選択位置をViewModelに渡す
                            previewViewModel.setSelectedPosition(
                                BackgroundPickerType.COLOR,
                                backgroundColorAdapter?.getCurrentPosition()
                            )
                        }
                    }
                }

                BackgroundItem.CustomBackgroundType.DESIGN -> {
                    backgroundDesignAdapter?.run {
                        with(viewBinding) {
                            // Designs are matched by resource name, and the position is stored
                            // only when a match is found.
                            val index = designList.indexOfFirst {
                                it.designResource?.name == backgroundItem.designResource?.name
                            }

                            // "選択"ステートを変更する
                            if (index > -1) {
                                setSelectedDesign(index)
                                // 選択位置をViewModelに渡す
                                previewViewModel.setSelectedPosition(
                                    BackgroundPickerType.DESIGN,
                                    backgroundDesignAdapter?.getCurrentPosition()
                                )
                            }
                            position = getCurrentPosition() ?: 0
                            if (position!! > -1) {
                                with(editBackgroundLayout) {
                                    backgroundDesignRecyclerView.smoothScrollToPosition(
                                        position!!,
                                        true
                                    )
                                }
                            }
                        }
                    }
                }

                BackgroundItem.CustomBackgroundType.PHOTO -> {
                    backgroundPhotoAdapter?.run {
                        with(viewBinding) {
                            // Photos are matched by file name.
                            val index = getPhotoList().indexOfFirst {
                                it.customBackgroundInfo?.name == backgroundItem.customBackgroundInfo?.name
                            }
                            // "選択"ステートを変更する
                            if (index > -1) {
                                setSelectedPhoto(index)
                            }

                            // 写真リストが空でなく、選択された写真がある場合のみ写真は削除可能。
                            val isEnabled = getPhotoList().isNotEmpty() && getCurrentPosition() != null
                            editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled = isEnabled

                            position = getCurrentPosition() ?: 0
                            if (position!! > -1) {
                                editBackgroundLayout.backgroundPhotoRecyclerView.smoothScrollToPosition(
                                        position!!,
                                        true
                                    )
                            }
                        }
                    }
                }

                BackgroundItem.CustomBackgroundType.NONE -> {/*Nothing Selected*/
                }
            }
        }
    }

    // endregion : Background Functions

    // 選択中の画像アイテムを差し替えるため画像選択画面へ遷移する
    private fun swapImage(){
        // Only a filled photo can be swapped. The current photo goes along as BASE_PHOTO, and the
        // picked photo returns through SELECTED_IMAGE.
        val currentItem = previewViewModel.selectedItem.value ?: return
        if(currentItem is ImageItem && !currentItem.isBlank()) {
            findNavController().navigate(R.id.to_select_image_fragment, bundleOf(
                BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
                BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                "BASE_PHOTO" to currentItem.photo
            ))
        }
    }

    /**
     * Opens the trimming screen for the selected photo, together with the border, the rects and
     * the original size. Completion returns through TRIMMING_COMPLETED.
     */
    private fun trimming() {
        // 画像アイテムじゃない場合、または画像がない場合は抜ける
        val selectedItem = previewViewModel.selectedItem.value
        val imageItem = (selectedItem as? ImageItem) ?: return
        val originImage = imageItem.originImage ?: return

        // IMAGE_SIZE uses the original image's pixel size, not the size of the preview.
        val bundle = bundleOf(
            BundleKeys.IMAGE_ITEM.value to previewViewModel.selectedItem.value,
            BundleKeys.PAPER_INFO.value to previewViewModel.getPaper(),
            "BORDER_ITEM" to previewViewModel.borderItem,
            "IS_LANDSCAPE" to imageItem.isRotate90,
            "BORDER_RECT" to previewViewModel.borderRect,
            "IS_LAYOUT_PASSPORT" to previewViewModel.isLayoutPassport,
            "IMAGE_RECT" to previewViewModel.imageRect,
            "IMAGE_SIZE" to Size(originImage.width, originImage.height),
        )

        findNavController().navigate(R.id.to_trimmingFragment, bundle)
    }

    /**
     * ペイントパネルの表示を更新する
     */
    private fun updateLayoutPaint(penStyle: PenStyle?, paintAction: PreviewFragmentViewModel.PaintAction?) {
        // 各ボタンの状態処理
        viewBinding.layoutPaint.apply {
            penImageView.isSelected = (penStyle == PenStyle.NORMAL)
            blurPenImageView.isSelected = (penStyle == PenStyle.BLUR)
            ribbonBrushImageView.isSelected = (penStyle == PenStyle.RIBBON)
            eraserImageView.isSelected = (penStyle == PenStyle.ERASER)

            // Only the options of the current style are visible: color for normal and blur, ribbon
            // for ribbon, and erase-all for the eraser.
            penColorView.visibility = if (penStyle == PenStyle.NORMAL || penStyle == PenStyle.BLUR) View.VISIBLE else View.GONE
            ribbonBrushView.visibility = if (penStyle == PenStyle.RIBBON) View.VISIBLE else View.GONE
            eraseAllView.visibility = if (penStyle == PenStyle.ERASER) View.VISIBLE else View.GONE

            penWidthLabelTextView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.AdjustPenSize)
            penWidthView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.AdjustPenSize)

            ribbonLabelTextView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && penStyle == PenStyle.RIBBON)
            ribbonBrushView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && penStyle == PenStyle.RIBBON)
            penColorLabelTextView.isSelected =
                (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && (penStyle == PenStyle.NORMAL || penStyle == PenStyle.BLUR))
            penColorView.isSelected =
                (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && (penStyle == PenStyle.NORMAL || penStyle == PenStyle.BLUR))

            // 選択中の色までスクロール
            if (viewBinding.layoutPaint.colorRecyclerView.visibility == View.VISIBLE) {
                paintColorPickerAdapter?.getPenInfoIndex()?.let {
                    viewBinding.layoutPaint.colorRecyclerView.smoothScrollToPosition(it, true)
                }
            }
        }

        // サンプル表示処理
        when (penStyle) {
            // The sample's look is updated but kept hidden. It appears only when the size slider
            // moves, through showSamplePen.
            PenStyle.ERASER -> {
                viewBinding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Eraser)
            }

            PenStyle.NORMAL, PenStyle.BLUR -> {
                // When there is no pen info or no ribbon image, the method returns early, so the
                // sample is neither changed nor hidden. A null style does the same.
                val penColor = (previewViewModel.penInfo.value as PenInfo?)?.penColor
                penColor ?: return
                viewBinding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Color(penColor))
            }

            PenStyle.RIBBON -> {
                val ribbonResId = (previewViewModel.ribbonInfo.value as ResourceRibbon?)?.image1
                ribbonResId ?: return
                val bitmap = BitmapFactory.decodeResource(requireContext().resources, ribbonResId)
                viewBinding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Image(bitmap!!))
            }

            null -> return
        }

        // 一時的に隠す
        hideSamplePen()
    }

    /** フィルターリストを更新 */
    private fun updateListFilter(listFilterImg: List<FilterItem>) {
        // Selects the current filter and places it at the start of the list with offset 0.
        filterAdapter?.setFiltersBitmap(listFilterImg)
        val index = previewViewModel.currentIndexFilter
        filterAdapter?.setItemSelected(index)
        // 選択したアイテムまでスクロール
        val recyclerView = viewBinding.layoutEditFilter.filterRecycleView
        (recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(index, 0)
    }

    private fun updateProgressAdjust(nIntensity: Float) {
        viewBinding.layoutEditAdjust.sliderView.seekBar.progress = (10 * nIntensity).toInt()
    }

    // 調整項目に応じた強度を返す
    fun getIntensityAdjustByType(): Float {
        // A non-photo selection or missing correction info gives 0, and a null config counts as
        // brightness.
        val imageItem = previewViewModel.selectedItem.value as? ImageItem
        return when (previewViewModel.adjustImageConfig.value ?: AdjustImageConfig.BRIGHTNESS) {
            AdjustImageConfig.BRIGHTNESS -> imageItem?.correctionInfo?.brightness ?: 0f
            AdjustImageConfig.CONTRAST -> imageItem?.correctionInfo?.contrast ?: 0f
            AdjustImageConfig.SATURATION -> imageItem?.correctionInfo?.saturation ?: 0f
            AdjustImageConfig.COLOR_TEMPERATURE -> imageItem?.correctionInfo?.colorTemperature ?: 0f
        }
    }

    /**
     * False while no page adapter exists.
     */
    override fun isPreviewBitmapLoaded(): Boolean {
        return previewPageAdapter?.isPreviewBitmapLoaded() ?: false
    }

    /**
     * Most buttons land here by id. Ids shared by several panels run the same branch, whichever
     * panel sent them.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.backImageView -> {
                handleOnBack()
            }

            R.id.closeImageView -> {
                // 長押し中は終了しない
                if (viewBinding.photoPreviewView.isLongPress()) {
                    return
                }
                editingCompleted()
            }

            R.id.adjustButton -> {
                adjustImage()
            }

            R.id.filterButton -> {
                filterImage()
            }

            R.id.favoriteColorButton -> {
                // お気に入りの色
                favoriteColor()
            }

            R.id.editUrlImageView -> {
                showGenerateQrCodeDialog(
                    previewViewModel.qrCodeContent
                )
            }

            R.id.closeToolImageView,
            R.id.closeStampImageView -> {
                previewViewModel.deselectItems()
            }

            R.id.rotateButton -> {
                // 回転・トリミング
                trimming()
            }

            R.id.shareImageView -> {
                // The share event is logged once the dialog is shown, whatever the user picks
                // afterwards.
                showDialogSaveImage()
                previewViewModel.logShareEvent()
            }

            R.id.penImageView -> {
                previewViewModel.setPenStyle(PenStyle.NORMAL)
            }

            R.id.blurPenImageView -> {
                previewViewModel.setPenStyle(PenStyle.BLUR)
            }

            R.id.ribbonBrushImageView -> {
                previewViewModel.setPenStyle(PenStyle.RIBBON)
            }

            R.id.eraserImageView -> {
                previewViewModel.setPenStyle(PenStyle.ERASER)
            }

            R.id.eraseAllView -> {
                // Erase-all and clear use the same confirmation dialog but pass different actions.
                showDialogClearAllPaint {
                    onClearAllPaintConfirmed()
                }
                hideSamplePen()
            }

            R.id.cancelImageView -> {
                // Only the paint navigation bar routes these ids here, so cancel and apply act on
                // painting.
                previewViewModel.cancelPainting()
                hideSamplePen()
            }

            R.id.applyImageView -> {
                previewViewModel.applyPainting()
                hideSamplePen()
            }

            R.id.editPaintView -> {
                // 編集モードを開く
                previewViewModel.startPainting()
            }

            R.id.clearView -> {
                showDialogClearAllPaint {
                    onDeletePaintConfirmed()
                }
            }

            R.id.undoImageView -> {
                previewViewModel.undoPaint()
                hideSamplePen()
            }

            R.id.redoImageView -> {
                previewViewModel.redoPaint()
                hideSamplePen()
            }

            R.id.penColorView, R.id.ribbonBrushView -> {
                // Both the pen color row and the ribbon row switch to color selection.
                // updateLayoutPaint then uses the style to decide which row looks selected.
                previewViewModel.setPaintAction(
                    PreviewFragmentViewModel.PaintAction.SelectColor
                )
            }

            R.id.penWidthView -> {
                previewViewModel.setPaintAction(
                    PreviewFragmentViewModel.PaintAction.AdjustPenSize
                )
            }

            R.id.bringToFrontView -> {
                previewViewModel.bringToFront()
            }

            R.id.sendToBackView -> {
                previewViewModel.sendToBack()
            }

            R.id.addTextView -> {
                // テキスト編集モードを開く
                onClickText()
            }

            R.id.editTextView -> {
                previewViewModel.editTextItem()
            }

            R.id.keyboardImageView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.KEYBOARD
                )
            }

            R.id.textColorImageView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.TEXT_COLOR
                )
            }

            R.id.textFontTextView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.TEXT_FONT
                )
            }

            R.id.textStyleLayout -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.TEXT_STYLE
                )
            }

            R.id.textBackgroundImageView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR
                )
            }

            R.id.alignLeftImageView -> {
                previewViewModel.setTextAlignment(Alignment.Left)
            }

            R.id.alignCenterImageView -> {
                previewViewModel.setTextAlignment(Alignment.Center)
            }

            R.id.alignRightImageView -> {
                previewViewModel.setTextAlignment(Alignment.Right)
            }

            R.id.printSettingImageView -> {
                showPrintSetting(false)
            }

            R.id.printTextView -> {
                print()
            }

            R.id.copyNumberTextView -> {
                if (previewViewModel.canShowCopyNumberMenu()) {
                    showCopyNumberMenu(view)
                }
            }

            R.id.replaceButton -> {
                swapImage()
            }

            R.id.addStampView -> {
                // スタンプ追加
                handleClickAddStamp()
            }

            R.id.copyView -> {
                // スタンプコピー
                if (!previewViewModel.copyStamp()) {
                    showStampTextLimitDialog()
                }
            }

            R.id.flipView -> {
                // スタンプ反転
                flipStamp()
            }

            R.id.overcoatNormalImageView -> {
                selectOvercoatColor(OvercoatColor.BLANK)
            }

            R.id.overcoatClearTextView -> {
                selectOvercoatColor(OvercoatColor.NONE)
            }

            R.id.overcoatWhiteTextView -> {
                selectOvercoatColor(OvercoatColor.WHITE)
            }

            R.id.overcoatColorTextView -> {
                selectOvercoatColor(OvercoatColor.COLOR)
            }

            R.id.editCustomStamp -> {
                // 登録数チェック
                if (!previewViewModel.isAllowedAddCustomStamp()) {
                    showSnackbar(getString(R.string.gl_Registration_Limit))
                    return
                }

                // 編集するスタンプ项目を取得
                val stampItem = previewViewModel.selectedItem.value as? CustomStampItem ?: return

                // StampPreviewFragmentで編集する
                val bundle = Bundle().apply {
                    putString(BundleKeys.STAMP_NAME.value, stampItem.stampName)
                }
                findNavController().navigate(R.id.to_stampPreviewFragment, bundle)
            }

            R.id.deleteCustomFrameButton -> {
                showDialogDeleteCustomFrame {
                    onDeleteCustomFrameConfirmed()
                }
            }

            R.id.backgroundNoneImageView -> {
                // None
                val noneItem = SelectableBackground(
                    BackgroundItem.BackgroundColorInfo(-1, false),
                    type = CustomBackgroundType.NONE
                )
                // The item is applied first and the type second; all four background buttons
                // follow this order.
                previewViewModel.updateBackgroundItem(noneItem)
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.NONE)
            }

            R.id.backgroundColorTextView -> {
                // Color
                val currentColor = backgroundColorAdapter?.getCurrentColor()
                    ?: SelectableBackground(
                        BackgroundItem.BackgroundColorInfo(-1, false),
                        type = CustomBackgroundType.NONE
                    )
                // With no selected color, the background becomes the NONE item, while the tab
                // still switches to COLOR.
                previewViewModel.updateBackgroundItem(currentColor)

                // 現在選択中の色にスクロール
                val selectedPosition = backgroundColorAdapter?.getCurrentPosition() ?: 0
                if (selectedPosition > -1) {
                    viewBinding.editBackgroundLayout.backgroundColorRecyclerView.smoothScrollToPosition(
                        selectedPosition, true
                    )
                }
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.COLOR)
            }

            R.id.backgroundDesignTextView -> {
                // Design
                val currentDesign = backgroundDesignAdapter?.getCurrentDesign()
                    ?: SelectableBackground(
                        BackgroundItem.BackgroundColorInfo(-1, false),
                        type = CustomBackgroundType.NONE
                    )
                previewViewModel.updateBackgroundItem(currentDesign)

                // 現在選択中のデザインにスクロール
                val selectedPosition = backgroundDesignAdapter?.getCurrentPosition() ?: 0
                if (selectedPosition > -1) {
                    viewBinding.editBackgroundLayout.backgroundDesignRecyclerView.smoothScrollToPosition(
                        selectedPosition, true
                    )
                }
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.DESIGN)
            }

            R.id.backgroundPhotoTextView -> {
                // Photo
                viewBinding.editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled =
                    previewViewModel.backgroundPhotoList.isNotEmpty() && backgroundPhotoAdapter?.getCurrentPosition() != null

                // 現在選択中の写真にスクロール
                val selectedPosition = backgroundPhotoAdapter?.getCurrentPosition() ?: 0
                if (selectedPosition > -1) {
                    viewBinding.editBackgroundLayout.backgroundPhotoRecyclerView.smoothScrollToPosition(
                        selectedPosition, true
                    )
                }

                // Without a selected photo, the background is cleared to NONE.
                val currentPhoto = backgroundPhotoAdapter?.getCurrentPhoto()
                if (currentPhoto != null) {
                    previewViewModel.updateBackgroundItem(currentPhoto)
                } else {
                    val noneItem = SelectableBackground(
                        BackgroundItem.BackgroundColorInfo(-1, false),
                        type = CustomBackgroundType.NONE
                    )
                    previewViewModel.updateBackgroundItem(noneItem)
                }
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.PHOTO)
            }

            R.id.deleteBackgroundPhotoButton -> {
                showDialogDeletePhotoBackground {
                    onDeleteBackgroundPhotoConfirmed()
                }
            }
        }
    }

    /**
     * Acts only when the orientation differs from the stored one. The preview rect is reset, the
     * layout image reloaded and the selection frame redrawn, and then the new orientation is
     * stored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val newOrientation = newConfig.orientation
        if (newOrientation != previewViewModel.currentOrientation) {
            viewBinding.photoPreviewView.resetPreviewRect()
            previewViewModel.getLayoutImage()
            (previewViewModel.selectedItem.value)?.let {
                viewBinding.photoPreviewView.drawSelectedFrame(it)
            }
            // 今回の向きを保持.
            previewViewModel.currentOrientation = newConfig.orientation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view model is scoped to this fragment, so it outlives the view and keeps its state
        // across view rebuilds.
        _binding = FragmentPreviewBinding.inflate(inflater, container, false)
        // ViewModel取得.
        previewViewModel = ViewModelProvider(this)[PreviewFragmentViewModel::class.java]
        // The same instance is handed to the superclass through its own property.
        printPreviewViewModel = previewViewModel
        // View設定.
        viewBinding.viewModel = previewViewModel
        // Data binding observes LiveData with the view's lifecycle.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    /**
     * Drops every adapter and then the binding, so nothing keeps the destroyed views alive.
     * _binding is cleared last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        toolsAdapter = null
        // The page bitmaps belong to the view model, which hands them to the next view, so they
        // are recycled only when this screen is leaving for good.
        if (isRemoving) previewPageAdapter?.clearBitmap()
        previewPageAdapter = null
        filterAdapter = null
        favoriteColorAdapter = null
        frameAdapter = null
        paintColorPickerAdapter = null
        textColorAdapter = null
        textBackgroundColorAdapter = null
        textFontAdapter = null
        overcoatTypeAdapter = null
        customFrameAdapter = null
        downloadFrameAdapter = null
        backgroundColorAdapter = null
        backgroundDesignAdapter = null
        backgroundPhotoAdapter = null
        ribbonAdapter = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Recycles page bitmaps if a page adapter is still held at detach.
        previewPageAdapter?.clearBitmap()
    }

    /**
     * Runs setup in a fixed order: the cache is emptied, then data is loaded, followed by views,
     * adapters, listeners, observers and result listeners, each reading what the steps before it
     * set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // フラグメント結果を受け取るリスナーを設定
        parentFragmentManager.setFragmentResultListener(FRAGMENT_RESULT_REQUEST, this) { key, bundle ->
            handleStorageErrorResult(key, bundle)
        }

        // キャッシュファイルを全て削除
        ImageCacheManager.deleteAllCacheFiles()

        // Must come first, because initView, initAdapter and the observers all read the view model
        // state it sets.
        getDataBundle()
        getCurrentOrientation()
        initView()
        initAdapter()
        initViewListener()
        initObserve()
        initCanonIdUiEventObserver()
        registerFragmentResult()
        registerOnBackPressedCallback()
        // ツール情報の取得.
        getToolsItems()

        // When print settings open automatically, the trimming flag below is not set for this
        // view.
        if (needsShowPrintSetting()) {
            showPrintSetting(true)
            return
        }

        // ID写真モードで画像が選択されている場合、トリミング画面表示のフラグをたてる
        if (previewViewModel.printerMode == PrintMode.idPhoto && isFirstShowTrimmingFragment &&
            previewViewModel.selectedItem.value is ImageItem
        ) {
            // Consumed by the first successful preview bitmap. See handleGetPreviewPageBitmap.
            needsShowTrimmingFragment = true
        }
    }

    /**
     * サーバアクセス中のエラーを表示.
     *
     * @param error 例外.
     */
    fun showContentServerError(error: Throwable) {
        // エラーメッセージを表示する
        val message = if (error is ContentsServiceError) {
            // Content service errors get a file access message, and anything else gets a generic
            // message.
            getString(R.string.ms_WebService_FileAccess_Failed)
        } else {
            getString(R.string.ms_Unknown_Error)
        }
        showSnackbar(message)
    }

    /**
     * 変更破棄ダイアログ.
     */
    override fun showMessageBoxDiscardChanges() {
        val messageFragment = MessageFragment.Companion.newInstance(message = getString(R.string.ms_Confirm_Discard_Editing))

        val accessoryView = Ref.ObjectRef<AccessoryViewBackPreviewBinding?>()
        // The keep-decorations option is offered only when reusable decorations exist. Otherwise
        // accessoryView holds null and no decorations are passed back.
        if (previewViewModel.hasReusableDecoration()) {
            accessoryView.element = AccessoryViewBackPreviewBinding.inflate(LayoutInflater.from(requireContext()))
            accessoryView.element?.keepTextView?.setText(R.string.gl_Reusing_Decorations)

            // アクセサリビューのマージンを設定.
            messageFragment.setAccessoryViewMargin(
                4.0f.px.roundToInt(),
                8.0f.px.roundToInt()
            )
            accessoryView.element?.let {
                messageFragment.accessoryViewBinding = it
            }
            accessoryView.element?.let { binding ->
                binding.keepDecorationsLinearLayout.setOnClickListener { view ->
                    // The checked state records the user's choice. It is read when Yes is
                    // pressed.
                    showMessageBoxDiscardChangesKeepToggle(binding, view)
                }
            }
        }

        // Yes discards the changes and returns, passing the reusable decorations when kept.
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                // 変更破棄.
                showMessageBoxDiscardChangesConfirm(accessoryView, this, it)
            }
        )
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.Companion.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            )
        )
        // Cancelable, so back closes the dialog without discarding anything.
        messageFragment.setCancelable(true)
        messageFragment.onOnTouchOutside = {
            showMessageBoxDiscardChangesDismiss(messageFragment)
        }
        messageFragment.show(childFragmentManager, null)
    }

    /**
     * 枚数部数の表示を更新.
     */
    override fun updateUICopyNumber() {
        if (_binding == null) {
            return
        }
        // Example: 3 pages and 2 copies give a total of 6, shown in the subtitle and in both
        // footers' print buttons.
        val printPages = previewViewModel.pageCount
        val copyNumber = previewViewModel.numberOfCopies
        val total = printPages * copyNumber
        // 計算結果画面
        viewBinding.subTitleTextView.text = String.format(
            getString(R.string.gl_Print_Total),
            total.toString(), printPages.toString(), copyNumber.toString()
        )
        // 合計値フッターに表示
        val copyNumberText = copyNumber.toString()
        val printText = getString(R.string.gl_Print, total.toString())
        // 表示
        viewBinding.layoutEditImage.layoutFooter.copyNumberTextView.text = copyNumberText
        viewBinding.layoutEditImage.layoutFooter.printTextView.text = printText
        viewBinding.decorationArea.layoutFooter.copyNumberTextView.text = copyNumberText
        viewBinding.decorationArea.layoutFooter.printTextView.text = printText
    }
}
