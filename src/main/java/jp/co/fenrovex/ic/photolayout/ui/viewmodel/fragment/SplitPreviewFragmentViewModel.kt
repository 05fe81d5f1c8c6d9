/*
 * Backs a split-print preview screen in which one photo is laid out across several pages, and
 * turns those pages into print jobs or saved bitmaps. A LayoutServiceFacade, built once in
 * initFacade, owns the page layouts, and preparePreview takes its split preview renderer, which
 * every later render and edit call goes through. Edits follow a fixed cycle: changeEditState saves
 * a memento and begins the edit, then applyEdit commits it or cancelEdit restores it, and both
 * return to PREVIEW. Work runs on Dispatchers.IO, so results reach observers through postValue.
 * ImageState records which kinds of edit have been committed.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayOutputStream
import java.io.IOException
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacade
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder
import jp.co.fenrovex.ic.photolayout.model.layout.SplitPreviewRenderer
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adds split-layout editing and print-page creation on top of PrintPreviewFragmentViewModel, whose
 * shared fields (layoutServiceFacade, colorAdjustProvider, the filter and favorite LiveData) it
 * reads and fills.
 */
class SplitPreviewFragmentViewModel(override val app: Application) :
    PrintPreviewFragmentViewModel(app) {

    /**
     * Picks the render path in updatePreview: PREVIEW and BORDER_SETTING draw the full split
     * pages, IMAGE_ADJUST, FILTER and FAVORITE_COLOR draw the simple single-image preview, and
     * TRIMMING renders nothing there.
     */
    enum class EditState {
        PREVIEW,
        TRIMMING,
        IMAGE_ADJUST,
        FILTER,
        FAVORITE_COLOR,
        BORDER_SETTING
    }

    /**
     * cancelEdit passes this border to updateLayout to put the layout back after an edit is
     * dropped.
     */
    var oldSplitBorderType: SplitBorder = SplitBorder.BORDERLESS
	var listSelectedImage: ArrayList<ContentWrapPhoto> = arrayListOf()
	/**
	 * Scale handed to the renderer and used as the divisor in previewSpacing.
	 */
	var previewScale = 1.0f

	/**
	 * Receives each rendered preview bitmap through setPreviewPageBitmap.
	 */
	val layoutImageLiveData = MutableStateLiveData<Bitmap>()
    /**
     * Null until preparePreview runs, and while it is null updatePreview returns without doing
     * anything.
     */
    private var previewRenderer: SplitPreviewRenderer? = null
    /**
     * Snapshot of the edited item taken in changeEditState and restored in cancelEdit.
     */
    private var layoutItemMemento: ILayoutItemMemento? = null
    /**
     * Set by updateLayout from the facade's split result and exposed as pageCount.
     */
    private var numberOfPages = 0

    /**
     * Read on every access, so like isTrimmed it follows later calls to ImageState.edited.
     */
    val isEdited: Boolean get() = imageState.isEdited
    val isTrimmed: Boolean get() = imageState.isTrimmed
    private val _currentEditState: MutableLiveData<EditState> by lazy {
        MutableLiveData(EditState.PREVIEW)
    }
    val currentEditState: LiveData<EditState> get() = _currentEditState
    private var imageState = ImageState()

    private val _isSupportedAdjustmentAndFilter: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val isSupportedAdjustmentAndFilter: LiveData<Boolean> get() = _isSupportedAdjustmentAndFilter

	/**
	 * Null when no border type has been set yet or the facade does not exist.
	 */
	val borderRect: RectF? get() = splitBorderTypeLiveData.value?.let { layoutServiceFacade?.getBorderRectForSplit(it) }
	/**
	 * Spacing grows as the preview shrinks; with a paperSpacing of 6 and a scale of 0.5 it is 12.
	 * A scale of 0 returns 0 rather than converting the result of dividing by zero.
	 */
	val previewSpacing: Int get() = if (previewScale == 0f) 0 else (paperSpacing / previewScale).toInt()

	/**
	 * Looked up from the renderer on each access, so it is null before preparePreview and may
	 * change with the renderer.
	 */
	val editImageItem: ImageItem? get() = previewRenderer?.getSimplePreviewImageItem()

	/**
	 * Starts as BORDERLESS; updateLayout posts each new border here before the facade re-lays the
	 * pages.
	 */
	val splitBorderTypeLiveData: MutableLiveData<SplitBorder> = MutableLiveData(SplitBorder.BORDERLESS)

	/**
	 * Applies the slider value to the current adjustment only when both an edit item and an adjust
	 * config exist, but refreshes the preview in every case.
	 */
	fun handleProgressChange(progress: Float) {
		val adjustConfig = adjustImageConfig.value
		editImageItem?.let {
			if(adjustConfig != null) colorAdjustProvider.changeColorAdjust(it, adjustConfig, progress)
		}
		updatePreview()
	}

    private var paperSpacing = 2.0f.px

    /**
     * Builds the thumbnails on the IO dispatcher and posts them, because setValue cannot be called
     * from that thread.
     */
    private fun createFavoriteColorThumbnails() {
        viewModelScope.launch(Dispatchers.IO) {
            editImageItem?.let {
                favoriteColorLiveData.postValue(colorAdjustProvider.createThumbnails(it))
            }
        }
    }

    /**
     * Writes each split page into a fresh print history and returns one PrintPageInfo per page,
     * repeated for the number of copies.
     */
    @Throws(IOException::class)
    override fun createPrintPage(): List<PrintPageInfo> {
        val list = arrayListOf<PrintPageInfo>()
        // When no history can be created the list stays empty and an empty result is returned.
        PrinterService.shared.createPrintHistory()?.also { history ->
            history.deleteTempHistories()
            // A new print id is generated on each call and shared by every page of this job.
            printId = generatePrintId()
            val groupId = layoutServiceFacade?.printGroupId

            layoutServiceFacade?.also {
				// A page whose layout image is null is skipped, so the result can hold fewer
				// entries than pageCount.
				for (index in 0 until it.pageCount) {
					it.getPrintLayoutImage(index, false)?.also { image ->
						val printSetting = history.createDefaultPrintSetting()
						val surfaceFinishItem = it.getOvercoatItem(index)
						val overcoatBinary = surfaceFinishItem?.overcoatBinary
						printSetting.overcoatColor = surfaceFinishItem?.overcoatColor
						printSetting.overcoat = surfaceFinishItem?.overcoatName

						// Only the first item of each kind in the page layout feeds the print
						// setting.
						it.getPageLayout(index)?.also { layout ->
							layout.getLayoutItems(ImagePositionItem::class).firstOrNull()
								?.let { item ->
									item.getImagePosition()?.let { position ->
										printSetting.imagePosition = position
									}
								}
							layout.getLayoutItems(SurfaceFinishItem::class).firstOrNull()?.let { item ->
								item.surfaceFinish?.let { finish ->
									printSetting.surfaceFinish = finish
								}
							}
							layout.getLayoutItems(PrinterAutoImageCorrectionItem::class).firstOrNull()?.let {
								printSetting.autoCorrect = it.isEnabled()
							}
						}
						val layoutInfo = it.getLayoutInfo(index)
						// A page without layout info falls back to PaperRotation.none.
						printSetting.paperRotation = layoutInfo?.paperRotation ?: PaperRotation.none
						printSetting.printId = printId
						printSetting.groupId = groupId

						// Group numbers are 1-based and set only for a non-empty group id: index 0
						// becomes 1 and index 2 becomes 3.
						if (groupId?.isNotEmpty() == true) {
							printSetting.groupNumber = index + 1
						}

						// A page is added only if the history image comes back with a JPEG path;
						// the second element of the overcoat pair goes along as the insert buffer.
						val historyImage = history.addImage(printSetting, image)
						val insertListBuffer = overcoatBinary?.second as ByteArrayOutputStream?
						historyImage?.jpegPath?.let { path ->
							list.add(PrintPageInfo(path, printSetting, insertListBuffer))
						}
					}
				}
            }
        }

        // Multiply the list of PrintPageInfo objects by the number of copies.
        val copiedList = list.toMutableList()
        // With 2 pages and numberOfCopies 3 this adds 4 clones, giving 6 entries ordered page1,
        // page2, page1, page2, page1, page2; with 1 copy or fewer the loop does not run.
        for (index in 1 until numberOfCopies) {
            list.forEach {
                copiedList.add(it.clone())
            }
        }

        return copiedList
    }

    /**
     * Empty when no facade has been created.
     */
    override fun createSaveLayoutImage(): List<Bitmap> {
        return layoutServiceFacade?.getSplitSaveLayoutImage() ?: arrayListOf()
    }

	/**
	 * The facade is built only on the first call; later calls only refresh listLayoutInfo and
	 * decorationList. On that first call both lists must be non-empty, since the first layout info
	 * and the first photo are read directly.
	 */
	fun initFacade(
		paperInfo: PaperInfo,
		listLayoutInfo: ArrayList<LayoutInfo>,
		listSelectedImage: ArrayList<BasePhoto>,
		isLandscape: Boolean,
		saveLayoutItem: List<LayoutItem>
	) {
		this.listLayoutInfo = listLayoutInfo
		decorationList.clear()
		decorationList.addAll(getSupportedDecorations(paperInfo.paperType))

		if (layoutServiceFacade == null) {
			val layoutInfo = listLayoutInfo.first()
			layoutServiceFacade = LayoutServiceFacade(
				decorationList,
				saveLayoutItem
			)
			layoutServiceFacade?.setIsLandscape(isLandscape)
			layoutServiceFacade?.addPageLayout(listSelectedImage, paperInfo, layoutInfo.copy())
			maxNumberOfCopies = getMaxPrintablePaperCount(paperInfo.paperType, PrintMode.split)
			// The split layout is built from the first selected photo alone.
			layoutServiceFacade?.createSplitLayout(listSelectedImage[0], paperInfo, listLayoutInfo)
		}
	}

    /**
     * Clears the loading flag, takes the facade's renderer, then on IO resets the layout to
     * BORDERLESS and posts whether the image supports adjustment and filters. prepareCompleted
     * runs on that IO thread afterwards.
     */
    fun preparePreview(
        prepareCompleted: (() -> Unit)? = null
    ) {
        loadImagesCompletedMutableLiveData.value = false
        previewRenderer = layoutServiceFacade?.splitPreviewRenderer

		viewModelScope.launch(Dispatchers.IO) {
			updateLayout(SplitBorder.BORDERLESS)
			editImageItem?.also {
				_isSupportedAdjustmentAndFilter.postValue(it.isSupportAdjustFilter())
			}
            prepareCompleted?.invoke()
        }
	}

	/**
	 * Posts the border first so observers see it, then stores the page count the facade returns,
	 * or 0 without a facade.
	 */
	private suspend fun updateLayout(
		splitBorderType: SplitBorder,
		initializePagePreview: Boolean = false
	) {
		splitBorderTypeLiveData.postValue(splitBorderType)
		numberOfPages = layoutServiceFacade?.updateLayoutForSplit(splitBorderType, initializePagePreview)?.toInt() ?: 0
	}

	/**
	 * Uses the immediate post on the main thread and the ordinary post from any other thread.
	 */
	private fun setPreviewPageBitmap(bitmap: Bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            layoutImageLiveData.postSuccessImmediate(bitmap)
        } else {
            layoutImageLiveData.postSuccess(bitmap)
        }
    }

	/**
	 * Parses a JSON list of decoration settings and applies only the first backgroundBW entry and
	 * the first surfaceFinish entry. Decoration.valueOf throws for an entry whose name is not a
	 * Decoration.
	 */
	fun applyDecorationSetting(decorationSetting: String) {
        val listType = object : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>() {}.type
		val settingList: List<PrintSettingFragmentViewModel.DecorationSetting> =
			Gson().fromJson(decorationSetting, listType)
		val backgroundDecoration =
			settingList.find { Decoration.valueOf(it.decoration) == Decoration.backgroundBW }
		backgroundDecoration?.let {
			val color = ColorValues.toEnum(it.selectedItem)?.toBackgroundBWColor
			color?.let {
				val backgroundItem = BackgroundItem.BackgroundColorInfo(color.toInt(), false)
				layoutServiceFacade?.updateBackgroundItem(backgroundItem)
			}
		}
		val surfaceDecoration =
			settingList.find { Decoration.valueOf(it.decoration) == Decoration.surfaceFinish }
		surfaceDecoration?.let {
			// An unrecognised finish name falls back to the first SurfaceFinish entry.
			val finish = SurfaceFinish.toEnum(it.selectedItem) ?: SurfaceFinish.entries.first()
			layoutServiceFacade?.updateSurfaceFinishItem(finish)
		}

        updatePreview(isLoading = false)
	}

    override val pageCount: Int
        get() = numberOfPages

	val virtualPaper: PaperInfo?
        get() {
			return previewRenderer?.getVirtualPaper()
        }

    /**
     * Restricts the inherited decorations to the two that applyDecorationSetting handles.
     */
    override val printSettingDecoration: List<Decoration>
        get() {
            return decorationList.filter {
                it == Decoration.backgroundBW || it == Decoration.surfaceFinish
            }
        }

    /**
     * Position of the edited item's filter in the filter list; a missing list or no match gives 0,
     * so a result of -1 from indexOfFirst becomes 0.
     */
    val currentIndexFilter: Int
        get() {
			val index = filterListLiveData.value?.indexOfFirst { it.filterName == editImageItem?.filterName } ?: 0
            return if (index >= 0) index else 0
        }

    /**
     * Starts on the main scope, marks the preview GENERATING, and renders on IO from the edit
     * state read at that moment. With isLoading the loading flag is cleared before the render and
     * set after it.
     */
    fun updatePreview(isLoading: Boolean = false) {
        val renderer = previewRenderer ?: return

        if (isLoading) loadImagesCompletedMutableLiveData.postValue(false)

        viewModelScope.launch {
            previewImageState = PreviewImageState.GENERATING
            withContext(Dispatchers.IO) {
                val bitmap = when (_currentEditState.value) {
                    EditState.PREVIEW, EditState.BORDER_SETTING -> renderer.getPreviewImage(previewScale, previewSpacing)
                    EditState.IMAGE_ADJUST, EditState.FILTER, EditState.FAVORITE_COLOR -> renderer.getPreviewImageForSimple(previewScale)
                    else -> null
                }
                bitmap?.let {
                    setPreviewPageBitmap(it)
                }

                if (isLoading) loadImagesCompletedMutableLiveData.postValue(true)
                previewImageState = PreviewImageState.AVAILABLE
            }
        }
    }

	/**
	 * Records the given state, or the current one if none is given, in ImageState. It switches
	 * back to PREVIEW before rendering so the refresh draws the full pages.
	 */
	fun applyEdit(editState: EditState? = null) {
		editState?.let {
			imageState.edited(editState)
		} ?: run {
			currentEditState.value?.let {
				imageState.edited(it)
			}
		}
		_currentEditState.value = EditState.PREVIEW
		previewRenderer?.applyEdit()

		updatePreview(isLoading = true)
	}

    /**
     * Restores the item from the memento, lets the renderer drop the edit, then re-lays with
     * oldSplitBorderType on IO before redrawing.
     */
    fun cancelEdit() {
        _currentEditState.value = EditState.PREVIEW
        layoutItemMemento?.also { memento ->
            editImageItem?.restoreState(memento)
        }
        loadImagesCompletedMutableLiveData.postValue(false)
        previewRenderer?.cancelEdit()

        viewModelScope.launch(Dispatchers.IO) {
            // Restore the split border that was in use before editing
            updateLayout(oldSplitBorderType)
            updatePreview(isLoading = true)
        }
    }

    /**
     * Does nothing when asked for the state already active. Filter and favorite states first build
     * their thumbnails, and favorite also takes a restore snapshot of the color adjustment.
     */
    fun changeEditState(editState: EditState) {
        if (currentEditState.value == editState) {
            return
        }

        when (editState) {
            EditState.PREVIEW -> {}
            EditState.TRIMMING -> {}
            EditState.IMAGE_ADJUST -> {}
            EditState.FILTER -> {
                createFilterThumbnails()
            }
            EditState.FAVORITE_COLOR -> {
                editImageItem?.also {
                    colorAdjustProvider.createRestoreSnapshot(it)
                    createFavoriteColorThumbnails()
                    setSelectFavoriteColor(ColorAdjustProvider.toColorAdjustment(it))
                }
            }
            EditState.BORDER_SETTING -> {}
        }

		// Takes a new border snapshot each time editing starts, so ImageState.updateValue tracks
		// changes against this border.
		splitBorderTypeLiveData.value?.let { imageState.createSnapshot(it) }
        editImageItem?.also {
            // An edit item that is not a SplitImageItem returns from changeEditState here, so the
            // state, memento and renderer are left unchanged.
            val simpleImage = it as? SplitImageItem ?: return
            simpleImage.originImage?.also { image ->
                ImageItemCreator.getImageItemMatrix(image, simpleImage, simpleImage.splitImageRect.drawInflateRect)
            }
        }

        _currentEditState.value = editState
        // The memento is saved after the matrix is recomputed, so cancelEdit returns to this
        // point.
        layoutItemMemento = editImageItem?.saveState()
        previewRenderer?.beginEdit()
        updatePreview(isLoading = false)
    }

    /**
     * The item is read once and used for both loading posts and the filter change, so all three
     * refer to the same object.
     */
    fun changeFilterConfig(filter: String) {
        val imageItem = editImageItem
        loadingStateEditImageLiveData.postLoading(imageItem)

        viewModelScope.launch(Dispatchers.IO) {

            imageItem?.also {
                colorAdjustProvider.changeFilterConfig(it, filter)
            }

            updatePreview(isLoading = false)
            loadingStateEditImageLiveData.postSuccess(imageItem)
        }
    }

    /**
     * If the cached list was built for the same photo it is posted again to notify observers;
     * otherwise it is emptied at once and filled on IO.
     */
    private fun createFilterThumbnails() {
        if (filterListLiveData.value?.firstOrNull()?.imageId == editImageItem?.photo?.id) {
            filterListLiveData.postValue(filterListLiveData.value)
            return
        }

        filterListLiveData.value = arrayListOf()

        viewModelScope.launch(Dispatchers.IO) {
            editImageItem?.let {
                filterListLiveData.postValue(colorAdjustProvider.getFilters(it))
            }
        }
    }

    /**
     * Returns FAILURE without an edit item; on SUCCESS the favorite thumbnails are rebuilt and the
     * new favorite is selected.
     */
    fun registerFavoriteColor(): ColorAdjustProvider.RegisterResult {
        editImageItem?.also {
            val result = colorAdjustProvider.registerFavorite(it)
            when (result) {
                ColorAdjustProvider.RegisterResult.SUCCESS -> {
                    createFavoriteColorThumbnails()
                    setSelectFavoriteColor(ColorAdjustProvider.toColorAdjustment(it))
                }
                else -> {}
            }
            return result
        }
        return ColorAdjustProvider.RegisterResult.FAILURE
    }

    /**
     * Does nothing without a selected favorite; after deleting it, the item's adjustment is
     * restored and selected again.
     */
    fun deleteFavoriteColor() {
        selectedFavoriteColor.value?.also {
            colorAdjustProvider.deleteFavorite(listOf(it.name))
            createFavoriteColorThumbnails()
            editImageItem?.also { colorAdjustItem ->
                colorAdjustProvider.restoreColorAdjustment(colorAdjustItem)
                setSelectFavoriteColor(ColorAdjustProvider.toColorAdjustment(colorAdjustItem))
            }
            updatePreview(isLoading = false)
        }
    }

    fun setFavoriteColor(colorInfo: ColorAdjustmentInfo) {
        setSelectFavoriteColor(colorInfo)
        editImageItem?.also {
            colorAdjustProvider.setFavorite(it, colorInfo.name)
        }
        updatePreview(isLoading = false)
    }

    fun clearColorAdjustment() {
        setResetFavoriteColor()
        editImageItem?.also {
            colorAdjustProvider.clearColorAdjustment(it)
        }
        updatePreview(isLoading = false)
    }

    /**
     * Ignores the border already shown. Otherwise it records the change in ImageState, then
     * re-lays with page preview initialisation and redraws on IO.
     */
    fun updatePreview(border: SplitBorder) {
        if (splitBorderTypeLiveData.value == border) return

        loadImagesCompletedMutableLiveData.postValue(false)
        viewModelScope.launch(Dispatchers.IO) {
            imageState.updateValue(border)
            updateLayout(border, true)
            updatePreview(isLoading = true)
        }
    }

    /**
     * Clears the facade's image translations and its layer cache.
     */
    fun clearPreviewPages() {
		layoutServiceFacade?.clearAllImageItemTranslate()
        layoutServiceFacade?.clearLayerCache()
    }

    /**
     * Tracks whether anything was committed and whether a trim still holds. snapshotBorderSetting
     * pairs the border at edit start with whether it has since changed.
     */
    class ImageState {
        var snapshotBorderSetting: Pair<SplitBorder, Boolean> = Pair(SplitBorder.BORDERLESS, false)

        var isEdited : Boolean = false
        var isTrimmed : Boolean = false

        /**
         * A committed border edit cancels an earlier trim only if the border changed after the
         * snapshot.
         */
        fun edited(editState : EditState) {
            isEdited = true

            when (editState) {
                EditState.TRIMMING -> {
                    isTrimmed = true
                }
                EditState.BORDER_SETTING -> {
                    if (snapshotBorderSetting.second) isTrimmed = false
                }
                else -> {
                    // nothing
                }
            }
        }

        /**
         * Resets the changed flag to false for a new edit session.
         */
        fun createSnapshot(splitBorder: SplitBorder) {
            snapshotBorderSetting = Pair(splitBorder, false)
        }

        /**
         * The first border that differs from the snapshot sets the flag, and it then stays set
         * until the next snapshot. With a snapshot of BORDERLESS, a call with another border B
         * gives (B, true), and a later call with BORDERLESS is ignored.
         */
        fun updateValue(splitBorder: SplitBorder) {
            if (snapshotBorderSetting.second || snapshotBorderSetting.first == splitBorder) return

            snapshotBorderSetting = Pair(splitBorder, true)
        }
    }
}
