package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.j1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.PreviewDrawPredicate
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.ui.ResourceDesignBackground
import jp.co.fenrovex.ic.photolayout.ui.view.clipToPaddingVertical
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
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
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.view.customview.LayoutCallback
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

// Excerpt: this part of PreviewFragment sets up the adapters and recycler views for the editing panels.
// Members used here, declared in other parts:
//   val viewBinding: FragmentPreviewBinding
//   private fun sortColorBackgroundList(info: BackgroundItem.BackgroundColorInfo?): List<SelectableBackground>
//   var filterAdapter: FilterAdapter?
//   var favoriteColorAdapter: FavoriteColorAdapter?
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    /**
     * Must be assigned before initAdapter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previewViewModel: PreviewFragmentViewModel
    /**
     * 0 marks the page list padding as unknown; initAdapter defers clipping until the first item
     * is bound.
     */
    var previewPageRecyclerViewPadding = 0

    private var previewPageAdapter: PreviewPageAdapter? = null

    private var toolsAdapter: ToolAdapter? = null

    private var frameAdapter: FrameAdapter? = null
    private var customFrameAdapter: CustomFrameAdapter? = null
    private var downloadFrameAdapter: DownloadFrameAdapter? = null
    private var frameCategoryAdapter: FrameCategoryAdapter? = null

    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null
    private var backgroundColorAdapter: BackgroundColorAdapter? = null

    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null
    private var ribbonAdapter: RibbonAdapter? = null

    private var textColorAdapter: TextColorAdapter? = null
    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null
    private var textFontAdapter: TextFontAdapter? = null

    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null

    /**
     * Builds and wires the adapter and layout manager of every editing panel. requireContext()
     * throws if the fragment is not attached, so this must run while it is. previewViewModel must
     * already be assigned, and viewBinding must be valid.
     */
    private fun initAdapter() {
        val editBackgroundLayout = viewBinding.editBackgroundLayout

        // Setup BackgroundColorRecyclerAdapter
        val backgroundColorRecyclerView = editBackgroundLayout.backgroundColorRecyclerView
        // setHasFixedSize(true) tells RecyclerView that adapter content changes do not alter the
        // list's own size, so it can skip remeasuring the parent layout.
        backgroundColorRecyclerView.setHasFixedSize(true)
        backgroundColorAdapter = BackgroundColorAdapter()

        val staticLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        backgroundColorRecyclerView.layoutManager = staticLayoutManager
        backgroundColorAdapter?.setOnColorSelectListener(ColorPickCallback(this, backgroundColorRecyclerView, 0))
        backgroundColorAdapter?.setOnClickAddColor(ConfirmDialogCallback(this, 10))
        backgroundColorRecyclerView.adapter = backgroundColorAdapter

        // Set initial color data
        val backgroundColorSetList = sortColorBackgroundList(previewViewModel.currentBackgroundItem?.backgroundColorInfo)
        // The list is set before the selection so the selected position has items to refer to.
        backgroundColorAdapter?.setColorList(backgroundColorSetList)

        // Set selected position
        val selectedColorPosition = previewViewModel.getSelectedPosition(PreviewFragmentViewModel.BackgroundPickerType.COLOR)
        // When the view model has no selected position, setSelectedColor is never called and the
        // adapter keeps its own default.
        selectedColorPosition?.let {
            backgroundColorAdapter?.setSelectedColor(it)
        }

        // Setup BackgroundDesignRecyclerAdapter
        val backgroundDesignRecyclerView = editBackgroundLayout.backgroundDesignRecyclerView
        backgroundDesignAdapter = BackgroundDesignAdapter()
        val designLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        backgroundDesignRecyclerView.layoutManager = designLayoutManager
        backgroundDesignRecyclerView.setHasFixedSize(true)
        backgroundDesignAdapter?.setOnColorSelectListener(ColorPickCallback(this, backgroundDesignRecyclerView, 2))
        backgroundDesignRecyclerView.adapter = backgroundDesignAdapter

        val items = ArrayList<SelectableBackground>()
        // One entry per ResourceDesignBackground value, in declaration order, so list position i
        // matches entries[i]. For example, with 5 entries the list has positions 0 to 4.
        for (item in ResourceDesignBackground.entries) {
            items.add(
                SelectableBackground(
                    designId = item,
                    savableBackgroundType = BackgroundItem.CustomBackgroundType.DESIGN
                )
            )
        }
        backgroundDesignAdapter?.setDesignList(items)

        // Set selected position
        val selectedDesignPosition = previewViewModel.getSelectedPosition(PreviewFragmentViewModel.BackgroundPickerType.DESIGN)
        // Same rule as the color list: the selection is applied after the design list and skipped
        // on null.
        selectedDesignPosition?.let {
            backgroundDesignAdapter?.setSelectedDesign(it)
        }


        // Setup BackgroundPhotoRecyclerAdapter
        val backgroundPhotoRecyclerView = editBackgroundLayout.backgroundPhotoRecyclerView
        backgroundPhotoRecyclerView.setHasFixedSize(true)
        backgroundPhotoAdapter = BackgroundPhotoAdapter()
        val backgroundPhotoLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        backgroundPhotoRecyclerView.layoutManager = backgroundPhotoLayoutManager
        backgroundPhotoAdapter?.setOnPhotoSelectListener(PreviewFragmentActionHandler(this, 19))
        backgroundPhotoAdapter?.setOnAddBackgroundPhotoListener(ConfirmDialogCallback(this, 11))
        backgroundPhotoRecyclerView.adapter = backgroundPhotoAdapter

        val backgroundPhotoList = previewViewModel.getBackgroundPhotoList()
        backgroundPhotoAdapter?.setPhotoList(backgroundPhotoList)

        // The delete button is updated only while the background type is PHOTO; in other modes it
        // keeps its previous state.
        if (previewViewModel.customBackgroundType.value == BackgroundItem.CustomBackgroundType.PHOTO) {
            val positionSelected = backgroundPhotoAdapter?.getCurrentPosition() != null
            // The button is enabled only when at least one photo exists and the adapter reports a
            // current position. An empty list always disables it.
            editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled = backgroundPhotoList.isNotEmpty() && positionSelected
        }

        // Setup FilterRecycleAdapter
        val layoutFilter = viewBinding.layoutEditFilter
        val filterRecyclerView = layoutFilter.filterRecycleView
        filterAdapter = FilterAdapter()
        filterRecyclerView.setHasFixedSize(true)
        filterAdapter?.setOnItemFilterClick(PreviewFragmentActionHandler(this, 20))
        filterRecyclerView.adapter = filterAdapter

        // Setup FavoriteColorAdapter
        val layoutFavoriteColor = viewBinding.layoutEditFavoriteColor
        val favoriteColorRecyclerView = layoutFavoriteColor.favoriteColorRecyclerView
        // With no item animator, changes from registering, selecting or resetting favorites redraw
        // at once, without the default change animation.
        favoriteColorRecyclerView.itemAnimator = null
        favoriteColorRecyclerView.setHasFixedSize(true)
        favoriteColorAdapter = FavoriteColorAdapter().apply {
            setOnRegisterFavoriteColor(ConfirmDialogCallback(this@PreviewFragment, 12))
            setOnSelectFavoriteColor(PreviewFragmentActionHandler(this@PreviewFragment, 21))
            setOnResetFavoriteColor(ConfirmDialogCallback(this@PreviewFragment, 13))
            // The favorites panel starts with no entries until a later submitList.
            submitList(emptyList())
        }
        favoriteColorRecyclerView.adapter = favoriteColorAdapter

        // Setup Paint Panel
        val layoutPaintPanel = viewBinding.layoutPaint

        // Setup Paint ColorPickerAdapter
        val colorRecyclerView = layoutPaintPanel.colorRecyclerView
        paintColorPickerAdapter = PaintColorPickerAdapter()
        paintColorPickerAdapter?.setOnColorPicked(ColorPickCallback(this, colorRecyclerView, 3))
        colorRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        colorRecyclerView.setHasFixedSize(true)

        // Set initial data
        val currentPenInfo = previewViewModel.penInfo.value
        // A null pen value leaves the picker without an explicit selection.
        currentPenInfo?.let {
            paintColorPickerAdapter?.setSelectedColor(it)
        }

        // The adapter is attached after its selection is set, so the first layout already shows
        // the chosen color.
        colorRecyclerView.adapter = paintColorPickerAdapter

        // Setup RibbonAdapter
        val ribbonRecyclerView = layoutPaintPanel.ribbonRecyclerView
        ribbonAdapter = RibbonAdapter()
        ribbonAdapter?.setOnRibbonPicked(PreviewFragmentActionHandler(this, 12))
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
        // A null text color skips the selection; the picked-color callback is set afterwards.
        currentTextColor?.let {
            textColorAdapter?.setSelectedColor(it)
        }

        textColorAdapter?.setOnColorPicked(ColorPickCallback(this, textColorRecyclerView, 1))
        textColorRecyclerView.adapter = textColorAdapter

        // Setup TextBackgroundColorAdapter
        val textBackgroundColorRecyclerView = layoutText.textBackgroundColorRecyclerView
        textBackgroundColorAdapter = TextBackgroundColorAdapter()
        textBackgroundColorRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        textBackgroundColorRecyclerView.setHasFixedSize(true)

        val currentTextBackgroundColor = previewViewModel.textBackgroundColor.value
        // Same rule for the text background color: null leaves no selection applied.
        currentTextBackgroundColor?.let {
            textBackgroundColorAdapter?.setSelectedColor(it)
        }

        textBackgroundColorAdapter?.setOnColorPicked(j1_2(13, this, viewBinding))
        textBackgroundColorRecyclerView.adapter = textBackgroundColorAdapter

        // Setup TextFontAdapter
        val textFontRecyclerView = layoutText.textFontRecyclerView
        textFontAdapter = TextFontAdapter()
        textFontRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        textFontRecyclerView.setHasFixedSize(true)
        textFontAdapter?.setOnTextFontListener(PreviewFragmentActionHandler(this, 13))
        textFontRecyclerView.adapter = textFontAdapter

        // Setup OvercoatTypeAdapter
        val layoutOvercoat = viewBinding.layoutOvercoat
        val overcoatListRecyclerView = layoutOvercoat.overcoatListRecyclerView
        overcoatTypeAdapter = OvercoatTypeAdapter(previewViewModel.overcoatImages)
        overcoatListRecyclerView.setHasFixedSize(true)
        overcoatTypeAdapter?.setOnOvercoatImageListener(PreviewFragmentActionHandler(this, 14))
        overcoatListRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        overcoatListRecyclerView.adapter = overcoatTypeAdapter

        // Setup FrameAdapter
        val layoutFrame = viewBinding.layoutFrame

        // DesignFrame
        val designFrameRecyclerView = layoutFrame.designFrameRecyclerView
        frameAdapter = FrameAdapter(previewViewModel.frameList, PreviewFragmentActionHandler(this, 15))
        designFrameRecyclerView.setHasFixedSize(true)
        designFrameRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        designFrameRecyclerView.adapter = frameAdapter

        // Custom Frame
        val customFrameRecyclerView = layoutFrame.customFrameRecyclerView
        customFrameRecyclerView.setHasFixedSize(true)
        customFrameAdapter = CustomFrameAdapter()
        customFrameAdapter?.setData(previewViewModel.customFrameList)
        customFrameAdapter?.setOnFrameSelectListener(PreviewFragmentActionHandler(this, 16))
        customFrameAdapter?.setOnAddCustomFrameListener(ConfirmDialogCallback(this, 8))
        customFrameRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        customFrameRecyclerView.adapter = customFrameAdapter

        // Frame Category
        val frameCategoryRecyclerView = layoutFrame.frameCategoryRecyclerView
        // Unlike the other lists, this one does not call setHasFixedSize. Adapter changes may
        // therefore trigger a full relayout of the category row.
        frameCategoryRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        frameCategoryAdapter = FrameCategoryAdapter()
        // The adapter is attached before its listeners are set; both listeners are in place by the
        // end of this method.
        frameCategoryRecyclerView.adapter = frameCategoryAdapter
        frameCategoryAdapter?.setOnDeselectFrame(ConfirmDialogCallback(this, 9))
        frameCategoryAdapter?.setOnSelectedCategory(SeekBarProgressListener(this, 16))

        // Download Frame
        val downloadFrameRecyclerView = layoutFrame.downloadFrameRecyclerView
        downloadFrameRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        downloadFrameRecyclerView.setHasFixedSize(true)

        downloadFrameAdapter = DownloadFrameAdapter()
        downloadFrameRecyclerView.adapter = downloadFrameAdapter
        downloadFrameAdapter?.setOnSelectDownloadFrame(PreviewFragmentActionHandler(this, 17))

        // Setup previewPageRecycler
        val previewPageRecycler = viewBinding.previewPageRecycler

        // The page adapter is kept across calls and gets its data only when first created. A later
        // call reattaches the same adapter and data, while every other adapter in this method is
        // replaced.
        if (previewPageAdapter == null) {
            previewPageAdapter = PreviewPageAdapter(previewViewModel.previewPageExecutor).apply {
                setPreviewPageData(previewViewModel.getPreviewPageDataList())
            }
        }

        // This manager is created on every call, even when the page adapter is reused.
        val layoutManager = CenterLayoutManager(requireContext())
        previewPageRecycler.layoutManager = layoutManager
        previewPageRecycler.adapter = previewPageAdapter

        // Intercept touches on the page list while a current page is set
        previewPageRecycler.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Returning true while a current page is set makes RecyclerView send the rest
                    // of the gesture to the empty onTouchEvent below. Scrolling and item taps in
                    // the page list are then swallowed until currentPageLiveData goes back to
                    // null.
                    return previewViewModel.currentPageLiveData.value != null
                }
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }
        )

        // With a single page, neither path runs and no vertical clip padding is applied.
        if (previewViewModel.getPageCount() > 1) {
            // A padding of 0 is taken to mean "not measured yet", so a real padding of zero would
            // also take the deferred path.
            if (previewPageRecyclerViewPadding == 0) {
                // Padding not known yet: handled once the first item has been bound
                previewPageAdapter?.setOnBindFirstItemCompleted(
                    PreviewDrawPredicate(viewBinding, this, previewPageRecycler, 5)
                )
            } else {
                // Padding already known: apply it immediately
                previewPageRecycler.clipToPaddingVertical(previewPageRecyclerViewPadding)
            }
        }

        // The click handler gets the same layout manager that was attached to the page list above,
        // so both act on one instance.
        previewPageAdapter?.setOnClickPreviewPageListener(
            LayoutCallback(1, this, layoutManager)
        )

        // Setup ToolsRecyclerView
        val toolsRecyclerView = viewBinding.decorationArea.toolsRecyclerView
        toolsAdapter = ToolAdapter()
        toolsAdapter?.setOnItemClick(PreviewFragmentActionHandler(this, 18))
        toolsRecyclerView.adapter = toolsAdapter
    }

}
