/*
 * Holds the state of the photo-picking screen: the photo sources and albums, the paged photo list,
 * the current selection, and the paper with its candidate layouts. All of these are exposed as
 * LiveData for the fragment to observe. Paging, downloads, layout loading and rewrites of the
 * free-size file run in viewModelScope on a single-lane IO dispatcher, while most selection
 * changes are set directly on the LiveData. The print mode is read once from Preferences and
 * decides the selection cap, the page cap, how page counts are computed, and which layout list is
 * built: shuffle variants, split layouts, or one layout per stored free-size crop size. The chosen
 * layout is kept as an index string in Preferences and matched against the layouts held in
 * paperAndLayoutLiveData, so the limits derived from it depend on that LiveData already holding
 * layouts.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.ceil

import com.google.gson.Gson

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.clearDayOfMonth
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectData
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.cloudlink.AccessExpiredErrorException
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.CropSize
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeImageSpacing
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeInfo
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeInfoList
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeLayouter
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.shuffle.ShuffleLayoutOrientation
import jp.co.fenrovex.ic.photolayout.model.layout.shuffle.ShuffleLayouter
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.DataSourceType
import jp.co.fenrovex.ic.photolayout.model.photo.GooglePhotosHelper
import jp.co.fenrovex.ic.photolayout.model.photo.LocalAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.LocalPhoto
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoRepository
import jp.co.fenrovex.ic.photolayout.model.photo.RemoteAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.model.photo.SharedAlbum
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

/**
 * Extends BaseViewModel and keeps the application as context for Preferences, string resources and
 * Glide calls.
 */
class SelectImageFragmentViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        /**
         * Default selection cap, used until loadPaperAndLayout replaces it with the printer's
         * count for the paper and mode.
         */
        private const val MAX_SELECTED_IMAGE = 8
        /**
         * Cap that setDataFromBundle applies when the simplified layout flag is false, leaving
         * room for a single photo.
         */
        private const val MAX_SELECTED_IMAGE_WHEN_ADD_OR_SWAP_IMAGE = 1
        /**
         * Number of shuffleImageRectList draws per shuffle template in generateShuffleLayoutList;
         * duplicates are dropped, so this is an upper bound per template.
         */
        private const val SHUFFLE_MAX_LAYOUT_COUNT = 10
        /**
         * Page limit for modes without their own count, and the fallback split page count.
         */
        private const val SINGLE_PAGE_MAX_PAGE_COUNT = 1
        /**
         * Size passed, as a Float, to ImageUtil.loadImageBitmap for the selected-photo thumbnails.
         */
        private const val SELECTED_IMAGE_CELL_SIZE = 44
        /**
         * needToRegisterNewFreeSizeLayout allows new crop sizes only while fewer than this many
         * are held.
         */
        private const val FREE_SIZE_MAX_LAYOUT_COUNT = 10
    }

    internal val context: Application = getApplication<Application>()

    /**
     * Single-lane view of Dispatchers.IO: at most one coroutine launched on it executes at a time,
     * so fetches, layout loads and free-size file rewrites are serialized, though work that
     * suspends can still interleave.
     */
    private val limitedDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Read once at construction; a later change to the stored print mode is not seen by this
     * instance.
     */
    private val printMode: PrintMode? = Preferences.getInstance(context).printMode

    internal val photoRepository: PhotoRepository by lazy { PhotoRepository() }
    private val currentAlbumLiveData = MutableLiveData<BaseAlbum?>()
    /**
     * Photo list with a loading/success state; fetchImages posts loading with the current items
     * before fetching, and updateAlbum empties it.
     */
    internal val listPhotosLiveData = MutableStateLiveData<List<ContentWrapPhoto>>()
    internal val selectedPhotosLiveData = MutableLiveData<List<ContentWrapPhoto>>()
    /**
     * Thumbnail bitmaps keyed by photo id, filled by loadSelectedThumbnailBitmap; a key can map to
     * null when the load callback delivers no bitmap.
     */
    private val selectedImagesBitmap = mutableMapOf<String, Bitmap?>()
    /**
     * Current paper paired with its candidate layouts; getLayoutInfo, getCurrentPaper,
     * getSplitPageCount and generateShuffleLayoutList all read from it.
     */
    internal var paperAndLayoutLiveData = MutableStateLiveData<Pair<PaperInfo, List<LayoutInfo>>>()
    /**
     * Event posted by shuffleDownloadPhoto after the full image has been downloaded.
     */
    private val shuffleDownloadStateLiveData = MutableLiveData<SingleEvent<ContentWrapPhoto>>()
    internal val downloadStateLiveData = MutableStateLiveData<SingleEvent<DownloadPhotoState>>()
    internal val connectingServerLiveData = MutableLiveData<Pair<StateData.DataStatus, String?>>()
    /**
     * Formatted date of the representative photo; updateRepresentativePhotoDateString sets it, to
     * null when no photo is at the position.
     */
    private val representativePhotoDate = MutableLiveData<String?>("")
    private val cameraConnectAlertStateLiveData = MutableLiveData<CameraConnectAlertState>(CameraConnectAlertState.NONE)
    private var sourceScreen: SourceScreen? = null
    private var displaySimplifiedLayout: Boolean = false
    /**
     * Selection cap, written by loadPaperAndLayout, setDataFromBundle and
     * updateMaxSelectedImageCountForPhotoMode; whichever runs last decides the value.
     */
    internal var maxSelectedImageCount: Int = MAX_SELECTED_IMAGE
    /**
     * Page cap, written by loadPaperAndLayout and updateMaxPageCountForSplitPrint.
     */
    internal var maxPageCount: Int = 0
    internal var layoutName: String = ""
    /**
     * Photo sources; the first one with isSelected gives getServiceId, which in turn decides what
     * getAlbums returns.
     */
    private var listPhotoLocations: List<PhotoLocation> = mutableListOf()
    private var listAlbums: List<BaseAlbum> = mutableListOf()
    /**
     * Album paging state, restored from the bundle in setReceiveData.
     */
    private var currentLoadedAlbumsPage: Int = 1
    private var hasMoreAlbumsPage: Boolean = true
    /**
     * Photo paging: 0 means no page has been fetched yet. fetchImages increments it before each
     * fetch and stops once hasMoreImagesPage is false; updateAlbum resets both fields.
     */
    internal var currentLoadedImagesPage: Int = 0
    internal var hasMoreImagesPage: Boolean = true
    private var saveLayoutItem: List<LayoutItem>? = null
    private var isReplacePhoto = false
    private var selectForCustomFrame = false
    private var selectForBackgroundPhoto = false
    /**
     * True by default. setDataFromBundle sets it to whether the screen came from HOME,
     * setReceiveData clears it, and isUseDefaultLayout reads it.
     */
    private var selectDefaultLayout = true
    internal var shuffleLayouter: ShuffleLayouter? = null
    /**
     * Template layout lists from which the shuffle, split and page-border lists are derived by the
     * methods below; when a list is null, its method returns an empty list.
     */
    internal var originalShuffleLayoutInfoList: List<LayoutInfo>? = null
    internal var originalSplitLayoutInfoList: List<LayoutInfo>? = null
    internal var originalLayoutInfoSupportedPageBorderMode: List<LayoutInfo>? = null
    /**
     * Free-size crop sizes, newest first: the file order is reversed on load, and
     * addFreeSizeLayout inserts at index 0. Each size's position in this list becomes the
     * layoutIndex that generateFreeSizeImageRect gives to every layout built from it.
     */
    private val cropSizeList = mutableListOf<CropSize>()
    private var cropSizeSelected: CropSize? = null
    /**
     * Timestamp of the representative photo; stays 0 until updateRepresentativePhotoDateString
     * finds a photo.
     */
    private var representativePhotoDateTaken: Long = 0L

    /**
     * Glide targets for the selected thumbnails, kept so onCleared can clear them.
     */
    private val customTargets: MutableList<Target<*>> = mutableListOf()

    init {
        // Load free size layout at the beginning of activity created
        if (isFreeSizeMode()) {
            // Crop sizes are read synchronously on the constructing thread, before the layout load
            // is launched.
            loadFreeSizeLayout()
            loadPaperAndLayout()
        }
    }

    /**
     * Load free size layout from the local file
     */
    private fun loadFreeSizeLayout() {
        // Returns without touching cropSizeList when the free-size directory path is unavailable.
        val freeSizePath = FilePathService.getDirectoryPath(DirectoryKey.FreeSize) ?: return
        try {
            val printerId = PrinterService.shared.selectedPrinter
            // Any exception from here on, such as a failed JSON parse, is only logged, and
            // cropSizeList stays as it was.
            val paperId = PaperId.valueOf(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
            var freeSizeInfoList = FreeSizeInfoList()
            val directory = File(freeSizePath)
            val fileName = "freeSizeInfo_$printerId"
            val converter = Gson()
            // Check available file existence
            directory.listFiles()?.firstOrNull { file -> file.nameWithoutExtension == fileName }?.let { jsonFile ->
                val json = jsonFile.readText()
                // The file is matched by its name without extension, so a freeSizeInfo_ file for
                // the printer is read whatever its extension. With no such file, the empty
                // FreeSizeInfoList is used.
                freeSizeInfoList = converter.fromJson(json, FreeSizeInfoList::class.java)
            }
            // Only the entry for the stored paper id is used; when there is none, cropSizeList is
            // left unchanged rather than cleared.
            val paperFreeSizeInfo: FreeSizeInfo? = freeSizeInfoList.papers.firstOrNull { pair -> pair.id == paperId }
            if (paperFreeSizeInfo != null) {
                cropSizeList.clear()
                cropSizeList.addAll(paperFreeSizeInfo.cropSizeList)
                // Reversed so the last entry in the file comes first, consistent with
                // addFreeSizeLayout putting new sizes at the front.
                cropSizeList.reverse()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * Build one layout per registered crop size and layout, with the image rects of that free size
     */
    internal fun generateFreeSizeImageRect(layoutInfoList: List<LayoutInfo>, printerId: PrinterId, paperInfo: PaperInfo): List<LayoutInfo> {
        val freeSizeLayoutList = mutableListOf<LayoutInfo>()
        val layouter = FreeSizeLayouter()
        val paperRect: RectF = paperInfo.paperSize.rect
        val printRect: RectF = paperInfo.printRect
        val pixelPerMm = PrinterSupportInfo.getInstance().getPixelPerMm(printerId)
        // The result has one layout per crop size per template, grouped by crop size. With 2 crop
        // sizes and 3 templates, six copies come back: the first three with layoutIndex 0 and the
        // next three with layoutIndex 1. The layouter is re-initialized for each crop size with
        // zero inflation, the paper rect, the print rect and the guarantee area.
        cropSizeList.forEachIndexed { index, cropSize ->
            layouter.init(paperRect, Inflate(0, 0, 0, 0), pixelPerMm, printRect, paperInfo.printingGuaranteeAreaInfo.getRect())
            for (layoutInfo in layoutInfoList) {
                // The stored spacing value is mapped through FreeSizeImageSpacing to pixels, then
                // applied together with the crop width and height.
                val spacing = FreeSizeImageSpacing.toEnum(cropSize.spacing).pixels
                layouter.setFreeSize(cropSize.width, cropSize.height, spacing)
                val copyLayout = layoutInfo.copy(layoutIndex = index, imageRects = layouter.freeSizeImageRectList())
                // Assigned after the copy, so each layout records which crop size produced its
                // image rects.
                copyLayout.cropSize = cropSize
                freeSizeLayoutList.add(copyLayout)
            }
        }
        return freeSizeLayoutList
    }

    fun getDownloadStateLiveData(): MutableStateLiveData<SingleEvent<DownloadPhotoState>> {
        return downloadStateLiveData
    }

    /**
     * Zero or negative counts give 0 pages. A positive count uses the mode's function, or 1 page
     * when the mode has none. In photo mode, 5 images on a 4-rect layout give ceil(1.25) = 2.
     * Split mode ignores the count and returns columns × rows.
     */
    fun calculatePageCountByNup(imageCount: Double): Int {
        if (imageCount > 0.0) {
            return getCalculatePageCountFunction()?.invoke(imageCount) ?: 1
        }
        return 0
    }

    /**
     * True in free-size mode regardless of selection, and in ID-photo mode once at least one photo
     * is selected.
     */
    fun canShowPhotoSize(): Boolean {
        return (printMode == PrintMode.idPhoto && getListSelectedPhotos().isNotEmpty()) || printMode == PrintMode.freeSize
    }

    fun clearCachedPhotosForGooglePhotos() {
        // Replaces the shared GooglePhotosHelper lists with new empty ones, dropping the cached
        // photos and albums.
        GooglePhotosHelper.cachedPhotos = mutableListOf()
        GooglePhotosHelper.cachedAlbums = mutableListOf()
    }

    fun clearLastImportedPhotosForGooglePhotos() {
        GooglePhotosHelper.lastImportedPhotos = mutableListOf()
    }

    fun clearSelectImage() {
        // Uses setValue, so like the other direct .value writes in this class it must run on the
        // main thread.
        selectedPhotosLiveData.value = mutableListOf()
    }

    /**
     * The in-memory list changes at once; the file update runs later on limitedDispatcher.
     */
    fun deleteCropSize(cropSize: CropSize) {
        cropSizeList.remove(cropSize)
        // Delete from local to update for the beginning of SelectImage activity
        deleteCropSizeInLocalFile(cropSize)
    }

    /**
     * Delete crop size from local to update for the beginning of SelectImage activity
     */
    private fun deleteCropSizeInLocalFile(cropSize: CropSize) {
        // Runs on the single-lane dispatcher, so this read-modify-write of the JSON file is
        // serialized with the other work launched on it.
        viewModelScope.launch(limitedDispatcher) {
            val freeSizePath = FilePathService.getDirectoryPath(DirectoryKey.FreeSize) ?: return@launch
            try {
                val printerId = PrinterService.shared.selectedPrinter
                val paperId = PaperId.valueOf(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
                var freeSizeInfoList = FreeSizeInfoList()
                val directory = File(freeSizePath)
                val fileName = "freeSizeInfo_$printerId"
                val converter = Gson()
                // Check available file existence
                directory.listFiles()?.firstOrNull { file -> file.nameWithoutExtension == fileName }?.let { jsonFile ->
                    val json = jsonFile.readText()
                    freeSizeInfoList = converter.fromJson(json, FreeSizeInfoList::class.java)
                }
                val paperFreeSizeInfo = freeSizeInfoList.papers.firstOrNull { pair -> pair.id == paperId }
                paperFreeSizeInfo?.let { value ->
                    val index = value.cropSizeList.indexOfFirst { item -> item == cropSize }
                    // Matching uses CropSize equality, and only the first equal entry is removed.
                    value.cropSizeList.removeAt(index)
                }
                // The whole structure is serialized again, so the entries of other papers are
                // written back unchanged.
                val json = converter.toJson(freeSizeInfoList)
                // Clear current data before adding new data on local file
                val file = File(freeSizePath, "$fileName.json")
                // Writes to fileName.json in the free-size directory; use closes the stream even
                // if the write throws.
                FileOutputStream(file).use { fOut ->
                    fOut.write(json.toByteArray())
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
    }

    /**
     * Selected items are replaced by copies with isSelected false, and unselected items are kept
     * as they are. The list update is posted, while the selection is cleared synchronously, so
     * selectedPhotosLiveData observers see their change first.
     */
    fun deselectAll(isHomeScreen: Boolean) {
        val imageListCopy = listPhotosLiveData.value?.data?.let { imageList ->
            imageList.map { item ->
                if (! item.isSelected) {
                    item
                } else {
                    item.copy(isSelected = false)
                }
            }.toMutableList()
        }
        imageListCopy?.let {
            listPhotosLiveData.postSuccess(imageListCopy)
        }
        selectedPhotosLiveData.value = emptyList()
        // Reset current layout
        if (isHomeScreen) {
            Preferences.getInstance(context).reset(PreferenceKeys.LAYOUT)
        }
    }

    fun downloadPhotos() {
        // Taken on the calling thread; a new list assigned to the selection afterwards does not
        // reach this download job.
        val listSelectedPhotos = selectedPhotosLiveData.value ?: mutableListOf()
        // True when a selected remote photo has not been downloaded yet
        val hasNotDownloadedPhoto = listSelectedPhotos.any { photo -> photo.photo is RemotePhoto && (photo.photo as RemotePhoto).path == null }
        // The not-yet-downloaded check is computed before the launch and passed in together with
        // the list.
        viewModelScope.launch(limitedDispatcher) {
            downloadPhotos(hasNotDownloadedPhoto, listSelectedPhotos)
        }
    }

    fun fetchImages() {

        // Copies of the current selection and photo list are made here, so the coroutine works on
        // its own lists.
        val currentListSelectedPhotos = selectedPhotosLiveData.value?.let { listSelectedPhotos ->
            ArrayList(listSelectedPhotos)
        } ?: ArrayList<ContentWrapPhoto>()

        // Once hasMoreImagesPage is false, no loading state is posted and the page number is not
        // advanced.
        if (! hasMoreImagesPage) return

        val currentListPhoto = listPhotosLiveData.value?.data?.let { listPhotoData ->
            ArrayList(listPhotoData)
        } ?: ArrayList<ContentWrapPhoto>()
        // Show loading spinner
        listPhotosLiveData.postLoading(currentListPhoto)

        val currentAlbum = currentAlbumLiveData.value
        // The page number advances before the fetch is launched, so the first fetch after
        // updateAlbum runs with currentLoadedImagesPage 1.
        currentLoadedImagesPage++

        val cameraConnectData: CameraConnectData? = CameraConnectHelper.getInstance().cameraConnectData
        // The camera connect URI list is copied, so the coroutine reads its own list rather than
        // the helper's.
        val imageUriList = cameraConnectData?.imageUriList?.let {
            ArrayList(it)
        }
        viewModelScope.launch(limitedDispatcher) {
            // FetchImagesCoroutine receives this view model along with the album and the copied
            // lists.
            FetchImagesCoroutine(currentAlbum, this@SelectImageFragmentViewModel, currentListSelectedPhotos, imageUriList, currentListPhoto).fetchImages()
        }
    }

    /**
     * Builds shuffle layout variants for the given photos and posts them with the current paper.
     * When the layouter or the shuffle templates are missing, an empty layout list is posted. When
     * no paper is loaded, nothing is posted.
     */
    fun generateShuffleLayoutList(photoList: List<ContentWrapPhoto>, isLandScape: Boolean) {
        val shuffleLayouter = this.shuffleLayouter
        val layoutInfoList = if (shuffleLayouter != null && originalShuffleLayoutInfoList != null) {
            originalShuffleLayoutInfoList?.let { layoutList ->
                val mutableListLayoutInfo = mutableListOf<LayoutInfo>()
                layoutList.forEach { layout ->
                    val newImageList = mutableListOf<BasePhoto>()
                    // The image list is rebuilt from photoList for every template, so each
                    // template hands the layouter a fresh list.
                    photoList.forEach { photo ->
                        newImageList.add(photo.photo)
                    }
                    shuffleLayouter.setImageList(newImageList)
                    // A template for which the layouter cannot create a page in the requested
                    // orientation adds no variants.
                    if (shuffleLayouter.shuffleCreatePage(if (isLandScape) ShuffleLayoutOrientation.LANDSCAPE else ShuffleLayoutOrientation.PORTRAIT)) {
                        val layoutListTemp = mutableListOf<LayoutInfo>()
                        // Each draw becomes a copy whose layoutIndex is the draw number. A draw
                        // that throws gives an empty rect list instead of stopping the loop.
                        for (i in 0 until SHUFFLE_MAX_LAYOUT_COUNT) {
                            val imageRectList = try {
                                shuffleLayouter.shuffleImageRectList()
                            } catch (exception: Exception) {
                                listOf()
                            }
                            val copyLayout = layout.copy(layoutIndex = i, imageRects = imageRectList)
                            layoutListTemp.add(copyLayout)
                        }
                        // Duplicates are detected by rect-list equality within each template, and
                        // the first is kept. If draws 0 and 2 give the same rects, indexes 0, 1,
                        // 3, … remain, so layoutIndex values can have gaps and repeat across
                        // templates.
                        val listDistinctWith = HashSet<List<ImageRect>>()
                        layoutListTemp.forEach { item ->
                            if (listDistinctWith.add(item.imageRects)) {
                                mutableListLayoutInfo.add(item)
                            }
                        }
                    }
                }
                mutableListLayoutInfo
            } ?: mutableListOf()
        } else mutableListOf()

        // Returns without posting when paperAndLayoutLiveData holds no paper.
        val layoutInfoChosen = paperAndLayoutLiveData.value?.data?.first ?: return
        paperAndLayoutLiveData.postSuccess(layoutInfoChosen to layoutInfoList)
    }

    fun getAlbums(): List<BaseAlbum> {
        // The choice follows the selected photo location. The local source never shows albums.
        // Camera connect shows them only once photos are loaded. Any other id, including none,
        // shows listAlbums.
        return when (getServiceId()) {
            DataSourceType.LOCAL.value -> {  // local items
                mutableListOf()
            }
            DataSourceType.CAMERA_CONNECT.value -> {  // camera connect items
                // Albums are shown only when camera connect has photos
                val result = listPhotosLiveData.value?.data
                if (result.isNullOrEmpty()) mutableListOf() else listAlbums
            }
            else -> listAlbums
        }
    }

    fun getCalculatePageCountFunction(): ((Double) -> Int)? {
        // Returns null for modes other than photo and split, which makes calculatePageCountByNup
        // fall back to 1 page.
        return when (printMode) {
            // The Nup is re-read from the saved layout on every call.
            PrintMode.photo -> { imageCount -> ceil(imageCount / getNupForPhotoMode()).toInt() }
            PrintMode.split -> { _ -> getSplitPageCount() }
            else -> null
        }
    }

    fun getCameraConnectAlertStateLiveData(): MutableLiveData<CameraConnectAlertState> {
        return cameraConnectAlertStateLiveData
    }

    fun getConnectingServerLiveData(): MutableLiveData<Pair<StateData.DataStatus, String?>> {
        return this.connectingServerLiveData
    }

    fun getCurrentAlbumLiveData(): MutableLiveData<BaseAlbum?> {
        return currentAlbumLiveData
    }

    fun getCurrentLoadedAlbumsPage(): Int {
        return currentLoadedAlbumsPage
    }

    /**
     * Gets the current month for the layout.
     * This value is updated when the representativePhotoDateTaken is updated.
     */
    fun getCurrentMonth(): Long {
        return representativePhotoDateTaken.clearDayOfMonth()
    }

    /**
     * Gets the current selected paper, with the provided rotation, copied from
     * paperAndLayoutLiveData
     */
    fun getCurrentPaper(rotation: PaperRotation?): PaperInfo? {
        // Rotation is applied to a copy, so the paper held in paperAndLayoutLiveData keeps its
        // orientation. The result is null when no paper is loaded or the copy is null.
        val action = paperAndLayoutLiveData.value?.data?.first?.let { paper ->
           paper.copy()?.apply {
               rotate(rotation)
           }
        }
        return action
    }

    fun getDisplaySimplifiedLayout(): Boolean {
        return displaySimplifiedLayout
    }

    fun getHasMoreAlbumsPage(): Boolean {
        return hasMoreAlbumsPage
    }

    fun getLandscapeState(): Boolean {
        // True only when both the use-latest-layout setting and the rotate flag written by
        // saveLandscapeState are on.
        val isUsedLatestLayout = Preferences.getInstance(context).loadBoolean(PreferenceKeys.USE_LATEST_LAYOUT_SETTINGS)
        val shouldRotate = Preferences.getInstance(context).loadBoolean(PreferenceKeys.SHOULD_ROTATE)
        return isUsedLatestLayout && shouldRotate
    }

    /**
     * Get the layout information (="LayoutInfo") selected by the user, matching the layout index
     * registered in the preferences.
     *
     * @return LayoutInfo
     */
    fun getLayoutInfo(): LayoutInfo? {
        // Read the layout index from the preferences.
        val strLayoutIdx = Preferences.getInstance(context).loadString(PreferenceKeys.LAYOUT)
        // Obtain the layout information corresponding
        // to the index.
        var result: LayoutInfo? = null
        // Matching is by string: the stored value is compared with each layoutIndex.toString(),
        // the format saveSelectedLayout writes. The first match wins; no loaded layouts or no
        // match gives null.
        val layoutInfoList = paperAndLayoutLiveData.value?.data?.second

        for (item in layoutInfoList ?: mutableListOf()) {
            if (strLayoutIdx == item.layoutIndex.toString()) {
                result = item
                break
            }
        }
        return result
    }

    fun getListDatesTaken(): List<Long> {
         // One dateAdded value per loaded photo, in list order.
         return getListImages().map { it.photo.dateAdded }.toMutableList()
    }

    fun getListImages(): List<ContentWrapPhoto> {
        return listPhotosLiveData.value?.data ?: mutableListOf()
    }

    fun getListLayoutInfoForSplitMode(selectedLayoutInfo: LayoutInfo?): List<LayoutInfo> {
        // A split layout is kept when its printerId list contains the selected printer and its
        // layoutIndex equals the selected layout's. The result is empty when the split templates
        // are not set.
        val printerId = PrinterService.shared.selectedPrinter
        return originalSplitLayoutInfoList?.let { splitLayoutInfoList ->
            val mutableListLayoutInfo = mutableListOf<LayoutInfo>()
            splitLayoutInfoList.forEach { splitLayoutInfo ->
                // Get split layout info when the printerId and the layout index match
                if (splitLayoutInfo.printerId.contains(printerId) && selectedLayoutInfo?.layoutIndex == splitLayoutInfo.layoutIndex) {
                    mutableListLayoutInfo.add(splitLayoutInfo)
                }
            }
            mutableListLayoutInfo
        } ?: mutableListOf()
    }

    /**
     * This method filters the list of page border mode layout info, returning a new list corresponding
     * to the provided layoutInfo
     *
     * @param selectedLayoutInfo currently selected layout info
     * @return list of page border mode layout info with index equal to the selectedLayoutInfo
     */
    fun getListLayoutInfoSupportedPageBorderMode(selectedLayoutInfo: LayoutInfo?): List<LayoutInfo> {
        return originalLayoutInfoSupportedPageBorderMode?.let { layoutInfoList ->
            val mutableList = mutableListOf<LayoutInfo>()
            layoutInfoList.forEach { layoutInfo ->
                if (selectedLayoutInfo?.layoutIndex == layoutInfo.layoutIndex) {
                    mutableList.add(layoutInfo)
                }
            }
            mutableList
        } ?: mutableListOf()
    }

    fun getListPhotoLocations(): List<PhotoLocation> {
        return listPhotoLocations
    }

    fun getListPhotosLiveData(): MutableStateLiveData<List<ContentWrapPhoto>> {
        return listPhotosLiveData
    }

    fun getListSelectedPhotos(): List<ContentWrapPhoto> {
        return selectedPhotosLiveData.value ?: mutableListOf()
    }

    fun getMaxPageCount(): Int {
        return maxPageCount
    }

    fun getMaxSelectedImageCount(): Int {
        return maxSelectedImageCount
    }

    /**
     * Nup is the number of image rects in the given layout, or else in the saved one, and 1 when
     * neither is available; a 4-rect layout gives 4.
     */
    fun getNupForPhotoMode(selectedLayoutInfo: LayoutInfo? = null): Int {
        val layoutInfo = selectedLayoutInfo ?: getLayoutInfo()
        return layoutInfo?.imageRects?.size ?: 1
    }

    fun getPaperAndLayoutLiveData(): MutableStateLiveData<Pair<PaperInfo, List<LayoutInfo>>> {
        return this.paperAndLayoutLiveData
    }

    /**
     * Swaps the LiveData instance; observers registered on the previous instance receive no
     * further updates from this model.
     */
    fun setPaperAndLayoutLiveData(paperAndLayoutLiveData: MutableStateLiveData<Pair<PaperInfo, List<LayoutInfo>>>) {
        this.paperAndLayoutLiveData = paperAndLayoutLiveData
    }

    fun getPrintMode(): PrintMode? {
        return printMode
    }

    fun getRepresentativePhotoDate(): MutableLiveData<String?> {
        return representativePhotoDate
    }

    fun getSaveLayoutItem(): List<LayoutItem>? {
        return saveLayoutItem
    }

    /**
     * True only when the screen was opened from the stamp screen.
     */
    fun getSelectFromStamp(): Boolean {
        return sourceScreen == SourceScreen.STAMP
    }

    fun getSelectForBackgroundPhoto(): Boolean {
        return selectForBackgroundPhoto
    }

    fun getSelectForCustomFrame(): Boolean {
        return selectForCustomFrame
    }

    fun getSelectedImageBitmap(id: String): Bitmap? {
        return selectedImagesBitmap[id]
    }

    fun getSelectedPhotosLiveData(): MutableLiveData<List<ContentWrapPhoto>> {
        return selectedPhotosLiveData
    }

    fun getServiceId(): String? {
        // Id of the first selected location, or null when none is selected.
        return listPhotoLocations.firstOrNull { it.isSelected }?.id
    }

    fun getShuffleDownloadStateLiveData(): MutableLiveData<SingleEvent<ContentWrapPhoto>> {
        return shuffleDownloadStateLiveData
    }

    fun getSourceScreen(): SourceScreen? {
        return sourceScreen
    }

    /**
     * Rounds up with ceil, so a partial column counts as a column. If px scaled by 3 on a
     * 1080-pixel-wide screen: managedWidth = 1080 − 48 + 6 = 1038, itemWidth = 354 + 6 = 360, and
     * ceil(2.883) gives 3 columns.
     */
    fun getThumbnailColumnCount(): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val objectInnerMargin = 8f.px
        val imageMargin = 2f.px
        val managedWidth = screenWidth - (objectInnerMargin * 2) + imageMargin
        val itemWidth = 118f.px + imageMargin
        return ceil(managedWidth / itemWidth).toInt()
    }

    /**
     * Null when the selection LiveData has never been set, which is distinct from false for an
     * empty list.
     */
    fun hasImageSelected(): Boolean? {
        return selectedPhotosLiveData.value?.let {
            it.isNotEmpty()
        }
    }

    fun initConnectingServerLiveData() {
        // Posted, so it may be called from any thread and reaches observers asynchronously.
        connectingServerLiveData.postValue(Pair(StateData.DataStatus.SUCCESS, null))
    }

    fun isFreeSizeMode(): Boolean = (printMode == PrintMode.freeSize)

    /**
     * This method returns true if user navigated to this screen for editing purposes:
     * 1. select background photo
     * 2. select custom frame
     * 3. choose a stamp
     */
    fun isFromCustomScreen(): Boolean {
        return getSelectFromStamp() || selectForCustomFrame || selectForBackgroundPhoto
    }

    fun isOnlyImageSelection(): Boolean {
        // display simplified layout indicates that more options are available in select image screen
        return ! displaySimplifiedLayout
    }

    /**
     * Always true outside free-size mode; in free-size mode, true only when at least one crop size
     * is held.
     */
    fun isRegisteredFreeSizeLayout(): Boolean {
        return !isFreeSizeMode() || (isFreeSizeMode() && cropSizeList.isNotEmpty())
    }

    fun isReplacePhoto(): Boolean {
        return isReplacePhoto
    }

    fun isShufflePrintMode(): Boolean {
        return printMode == PrintMode.shuffle
    }

    fun isSimplePrintMode(): Boolean {
        return printMode == PrintMode.photo
    }

    fun isSplitMode(): Boolean {
        return printMode == PrintMode.split
    }

    /**
     * Reads the paper id from Preferences on each call. True when the printer reports any of the
     * five page border decorations for this paper and mode; false when no print mode is stored.
     */
    fun isSupportedPageBorderMode(): Boolean {
        val paperId = PaperId.valueOf(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
        return if (printMode != null) {
            val supportedDecoration = PrinterService.shared.getSupportedDecorations(paperId, printMode)
            supportedDecoration.contains(Decoration.pageBorderModeA) ||
            supportedDecoration.contains(Decoration.pageBorderModeB) ||
            supportedDecoration.contains(Decoration.pageBorderModeC) ||
            supportedDecoration.contains(Decoration.pageBorderModeD) ||
            supportedDecoration.contains(Decoration.pageBorderModeE)
        } else {
            false
        }
    }

    /**
     * Requires selectDefaultLayout. With it set, shuffle mode always uses the default layout, and
     * other modes only when the use-latest-layout setting is off.
     */
    fun isUseDefaultLayout(): Boolean {
        val isUsedLatestLayout = Preferences.getInstance(context).loadBoolean(PreferenceKeys.USE_LATEST_LAYOUT_SETTINGS)
        return selectDefaultLayout && (printMode == PrintMode.shuffle || ! isUsedLatestLayout)
    }

    /**
     * Checked by image property width/height/size
     *
     * @param imageItem
     * @return A Boolean value true if valid
     */
    fun isValidImageSize(imageItem: ContentWrapPhoto): Boolean {
        val photoWidth: Int
        val photoHeight: Int
        val fileSize: Long
        // Outside shuffle mode, a remote photo whose width or height is 0 passes without the
        // checks below.
        if (imageItem.photo is RemotePhoto && printMode != PrintMode.shuffle &&
            (imageItem.photo as RemotePhoto).let { photo -> photo.width == 0 || photo.height == 0 }) return true
        (imageItem.photo as BasePhoto).apply {
            photoWidth = this.width
            photoHeight = this.height
            fileSize = this.fileSize
        }
        // Both sides must lie in 64..35000, the pixel count must be at most 200000000, and
        // fileSize at most 104857600. A 20000 × 20000 image passes the side check but has
        // 400000000 pixels and is rejected. The largest product the side check allows, 35000 ×
        // 35000 = 1225000000, still fits in an Int.
        var available = photoHeight in 64..35000 &&
                        photoWidth in 64..35000 &&
                        (photoHeight * photoWidth) <= 200000000 &&
                        fileSize <= 104857600

        // In shuffle mode, images more than three times longer on one side fail unless the pick is
        // for a stamp, frame or background. 1000 × 3500 fails since 3000 < 3500, while 1000 × 3000
        // passes.
        if (printMode == PrintMode.shuffle && (photoWidth * 3 < photoHeight || photoHeight * 3 < photoWidth) && !isFromCustomScreen()) available = false

        return available
    }

    /**
     * Checked by image property width/height
     *
     * @param imageItem
     * @return A Boolean value true if valid
     */
    fun isValidImageSizeForZoom(imageItem: ContentWrapPhoto): Boolean {
        // Only local photos with a zero dimension fail; every other photo passes.
        if (imageItem.photo is LocalPhoto && (imageItem.photo as LocalPhoto).let { photo -> photo.width == 0 || photo.height == 0 }) return false
        return true
    }

    fun loadPaperAndLayout() {
        // Layouts already loaded in shuffle mode are kept
        if (paperAndLayoutLiveData.value?.data?.second?.isNotEmpty() == true && isShufflePrintMode()) return
        // Printer and paper are read on the calling thread and passed to the background load.
        val printerId = PrinterService.shared.selectedPrinter
        val paperId = PaperId.valueOf(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
        // Uses the printer limit for the paper and mode, or 0 without a print mode. This
        // overwrites the one-photo cap that setDataFromBundle may have set, so the order of the
        // two calls decides the final cap.
        maxSelectedImageCount = printMode?.let { mode ->
            PrinterService.shared.getMaxSelectableImageCount(paperId = paperId, printMode = mode)
        } ?: 0
        // Photo mode uses the printer's paper count, and split mode uses columns × rows of the
        // currently saved layout, read from whatever paperAndLayoutLiveData holds before this
        // reload. Other modes get one page.
        maxPageCount = when(printMode) {
            PrintMode.photo -> PrinterService.shared.getMaxPrintablePaperCount(paperId = paperId, printMode = PrintMode.photo)
            PrintMode.split -> getSplitPageCount()
            else -> { SINGLE_PAGE_MAX_PAGE_COUNT}
        }
        // Loading is posted before the job is launched, so observers can show progress while the
        // load runs on limitedDispatcher.
        paperAndLayoutLiveData.postLoading()
        viewModelScope.launch(limitedDispatcher) {
            loadPaperAndLayout(printerId, paperId)
        }
    }

    /**
     * Loads a small bitmap for each photo and stores it by id. onImageLoadComplete runs once per
     * photo. onLoadComplete runs once, when the count of finished loads reaches the list size; for
     * the photo that finishes last, it runs before that photo's onImageLoadComplete. With an empty
     * list, onLoadComplete runs at once.
     */
    fun loadSelectedThumbnailBitmap(photoList: List<ContentWrapPhoto>, onImageLoadComplete: (ContentWrapPhoto) -> Unit, onLoadComplete: () -> Unit) {
        val listSelectedPhotosSize = photoList.size
        if (listSelectedPhotosSize == 0) {
            onLoadComplete.invoke()
            return
        }
        // count complete job
        val maxCount = AtomicInteger(0)
        photoList.forEach { image ->
            val customTarget = ImageUtil.loadImageBitmap(context, image, SELECTED_IMAGE_CELL_SIZE.toFloat()) { bitmap ->
                selectedImagesBitmap[image.photo.id] = bitmap
                maxCount.incrementAndGet()
                // Notify once all items are loaded
                if (maxCount.get() == listSelectedPhotosSize) onLoadComplete.invoke()
                onImageLoadComplete.invoke(image)
            }
            // Kept so onCleared can clear the pending loads through Glide.
            customTargets.add(customTarget)
        }
    }

    /**
     * @return number of split pages of the selected layout [1..N]
     */
    private fun getSplitPageCount(): Int {
        // A split setting with 2 columns and 3 rows gives 6 pages; no saved layout or no split
        // setting gives 1.
        val layoutInfoChosen = getLayoutInfo() ?: return SINGLE_PAGE_MAX_PAGE_COUNT
        return layoutInfoChosen.splitSetting?.let { splitSetting ->
            splitSetting.columns * splitSetting.rows
        } ?: SINGLE_PAGE_MAX_PAGE_COUNT
    }

    fun needToRegisterNewFreeSizeLayout(): Boolean {
        // True in free-size mode while fewer than 10 crop sizes are held in memory.
        return isFreeSizeMode() && cropSizeList.size < FREE_SIZE_MAX_LAYOUT_COUNT
    }

    fun addFreeSizeLayout(cropSize: CropSize) {
        // Inserted at the front, which shifts by one the layoutIndex that
        // generateFreeSizeImageRect gives to older sizes. Only memory is changed here; this method
        // does not write the free-size file.
        cropSizeList.add(0, cropSize)
    }

    override fun onCleared() {
        // Clear Glide targets of the loaded images
        customTargets.forEach { customTarget ->
            Glide.with(context).clear(customTarget)
        }
        customTargets.clear()
    }

    fun saveLandscapeState(shouldRotate: Boolean) {
        // Read back by getLandscapeState together with the use-latest-layout setting.
        Preferences.getInstance(context).save(PreferenceKeys.SHOULD_ROTATE, shouldRotate)
    }

    fun saveSelectedLayout(selectedLayoutPair : LayoutInfo?) {
        // Save layoutIndex to shared preference
        selectedLayoutPair?.let {
            // Stored as a string and compared as one in getLayoutInfo; a null layout leaves the
            // stored value unchanged.
            Preferences.getInstance(context).save(PreferenceKeys.LAYOUT, "${it.layoutIndex}")
        }
    }

    /**
     * Reads the screen's entry parameters; the typed getSerializable overloads used here need API
     * 33.
     */
    fun setDataFromBundle(bundle: Bundle) {
        // Get sourceScreen from bundle
        sourceScreen = bundle.getSerializable(BundleKeys.SOURCE_SCREEN.value, SourceScreen::class.java)

        // display simplified layout indicates that more options are available in select image screen
        displaySimplifiedLayout = bundle.getBoolean(BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value)

        // Only an entry from HOME enables the default layout; setReceiveData turns it off again.
        selectDefaultLayout = sourceScreen == SourceScreen.HOME

        // When the simplified layout flag is false, the cap drops to 1.
        if (! displaySimplifiedLayout) maxSelectedImageCount = MAX_SELECTED_IMAGE_WHEN_ADD_OR_SWAP_IMAGE

        // A passed photo switches to replace mode and is added to the selection. The key is then
        // cleared in the bundle, so a second call with the same bundle does not add it again.
        bundle.getSerializable("BASE_PHOTO", BasePhoto::class.java)?.let { photo ->
            isReplacePhoto = true
            val contentWrapPhoto = ContentWrapPhoto(photo, true, true)
            updateListSelectedPhotos(contentWrapPhoto)
            bundle.putSerializable("BASE_PHOTO", null)
        }

        val layoutName = bundle.getString("LAYOUT_NAME")
        if (layoutName != null) {
            this.layoutName = layoutName
        }

        // Missing keys default to false.
        selectForCustomFrame = bundle.getBoolean("SELECT_FOR_CUSTOM_FRAME", false)
        selectForBackgroundPhoto = bundle.getBoolean("SELECT_FOR_CUSTOM_BACKGROUND", false)

        // Only when no photo location is set yet
        if (listPhotoLocations.isEmpty()) {
            var currentAlbum: BaseAlbum? = null
            if (bundle.containsKey("CURRENT_ALBUM")) {
                currentAlbum = bundle.getSerializable("CURRENT_ALBUM", BaseAlbum::class.java)
            }

            // Three fixed sources are built: local, camera connect and shared images. Each is
            // marked selected when the album is of its type, and local also when there is no
            // album.
            val newListMutable = mutableListOf<PhotoLocation>()
            val locationLocal = PhotoLocation(
                id = DataSourceType.LOCAL.value,
                displayTitle = context.getString(R.string.gl_PhotoLocation_Local),
                iconRes =  R.drawable.smartphone,
                isLocal = true,
                isSelected = currentAlbum is LocalAlbum || currentAlbum == null
            )

            val locationCc = PhotoLocation(
                id = DataSourceType.CAMERA_CONNECT.value,
                displayTitle = context.getString(R.string.gl_Camera_Connect),
                iconRes =  R.drawable.cc_app,
                isLocal = true,
                isSelected = currentAlbum is CCAlbum
            )

            val locationSharedImage = PhotoLocation(
                id = DataSourceType.SHARED_IMAGE.value,
                displayTitle = context.getString(R.string.gl_Shared_Photos),
                iconRes =  R.drawable.shared_images,
                isLocal = true,
                isSelected = currentAlbum is SharedAlbum
            )

            newListMutable.add(locationLocal)
            newListMutable.add(locationCc)
            newListMutable.add(locationSharedImage)

            // With null albums, only the empty-list branch of setPhotoLocationsAlbum applies,
            // which stores copies of these three.
            setPhotoLocationsAlbum(newListMutable, null)

            // update current album
            if (currentAlbum != null) {
                // updateAlbum also resets photo paging and empties the photo list.
                updateAlbum(currentAlbum)
            }
        }
    }

    /**
     * Sets the photo locations and albums for this model
     *
     * @param listPhotoLocations list of photo locations
     * @param listAlbums list of albums
     */
    fun setPhotoLocationsAlbum(listPhotoLocations: List<PhotoLocation>?, listAlbums: List<BaseAlbum>?) {
        // Copies are stored only when no locations are held yet. When albums are given, the passed
        // locations, or an empty list for null, replace the held ones as they are, even if some
        // were already set.
        if (this.listPhotoLocations.isEmpty()) {
            val newListMutable = mutableListOf<PhotoLocation>()
            listPhotoLocations?.forEach { photoLocation ->
                newListMutable.add(photoLocation.copy(isSelected = photoLocation.isSelected))
            }
            this.listPhotoLocations = newListMutable
        }

        if (listAlbums != null) {
            this.listPhotoLocations = listPhotoLocations ?: mutableListOf()
            this.listAlbums = listAlbums
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setReceiveData(data: Bundle) {
        // Set datas from Bundle
        if (data.containsKey("CURRENT_ALBUM")) {
            // Changing the album resets photo paging before the location and album lists are
            // restored.
            updateAlbum(data.getSerializable("CURRENT_ALBUM", BaseAlbum::class.java))
        }
        setPhotoLocationsAlbum(
            data.getSerializable("LIST_PHOTO_LOCATIONS", ArrayList::class.java) as? ArrayList<PhotoLocation>,
            data.getSerializable("LIST_ALBUMS", ArrayList::class.java) as? ArrayList<BaseAlbum>
        )
        // Missing keys read as 0 and false.
        currentLoadedAlbumsPage = data.getInt("CURRENT_LOADED_ALBUMS_PAGE")
        hasMoreAlbumsPage = data.getBoolean("HAS_MORE_ALBUMS_PAGE")
        // After this call, isUseDefaultLayout returns false.
        selectDefaultLayout = false
        // set Save Layout Item from Reuse decorations activity
        if (data.containsKey(BundleKeys.REUSE_DECORATIONS.value)) {
            // Anything that is not an ArrayList becomes null through the safe cast; element types
            // are not checked.
            saveLayoutItem = data.getSerializable(BundleKeys.REUSE_DECORATIONS.value, ArrayList::class.java) as? ArrayList<LayoutItem>
        }
    }

    fun setSaveLayoutItem(saveLayoutItem: List<LayoutItem>?) {
        this.saveLayoutItem = saveLayoutItem
    }

    fun setSelectedFreeSizeLayout(cropSize: CropSize) {
        cropSizeSelected = cropSize
    }

    /**
     * Returns true in shuffle mode when the photo is a remote photo that has not been downloaded yet.
     */
    fun shouldDownloadBeforeSelectImage(item: ContentWrapPhoto): Boolean {
        // True only in shuffle mode, for a remote photo with no local path.
        val photos = item.photo as BasePhoto
        return printMode == PrintMode.shuffle &&
            photos is RemotePhoto && photos.path == null
    }

    fun shouldShowRepresentativePhotoDateString(): Boolean {
        // A null album counts as showable.
        val albumData = currentAlbumLiveData.value
        // No representative date for remote and shared albums
        return albumData !is RemoteAlbum && albumData !is SharedAlbum
    }

    /**
     * Should show the rotate 90 degree button
     *
     * true in below case:
     *  • not qx square paper
     *  • print mode is not id photo
     *  • print mode is not free size
     *  • print mode is not photo
     *
     * @return A Boolean value. True if should
     */
    fun shouldShowRotate90(): Boolean {
        val paperId = PaperId.toEnum(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
        return paperId != PaperId.qxSquare &&
            printMode != PrintMode.idPhoto &&
            printMode != PrintMode.freeSize &&
            printMode != PrintMode.photo
    }

    /**
     * Only remote photos start a download; other photos are ignored, with no state change.
     */
    fun shuffleDownloadPhoto(cc: ContentWrapPhoto) {
        val basePhoto = cc.photo
        if (basePhoto is RemotePhoto) {
            viewModelScope.launch(limitedDispatcher) {
                // Progress goes through connectingServerLiveData as loading, then success or
                // error; the shuffle event is posted only after a successful download.
                connectingServerLiveData.postValue(Pair(StateData.DataStatus.LOADING, null))
                try {
                    ServiceRepository.downloadFullPhoto(basePhoto)
                    // Success
                    connectingServerLiveData.postValue(Pair(StateData.DataStatus.SUCCESS, null))
                    shuffleDownloadStateLiveData.postValue(SingleEvent(cc))
                } catch (accessExpiredException: AccessExpiredErrorException) {
                    val messageErrorInformation = context.getString(R.string.ms_WebService_FileAccess_Timeout)
                    // Fail
                    connectingServerLiveData.postValue(Pair(StateData.DataStatus.ERROR, messageErrorInformation))
                } catch (e: Exception) {
                    DebugLog.out(e)
                    val messageErrorInformation = context.getString(R.string.ms_WebService_FileAccess_Failed)
                    // Fail
                    connectingServerLiveData.postValue(Pair(StateData.DataStatus.ERROR, messageErrorInformation))
                }
            }
        }
    }

    fun unselectInvalidPhoto() {
        // Does nothing when the selection LiveData has never been set.
        selectedPhotosLiveData.value?.let { listSelectedPhotos ->
            val listInvalidItemId = listSelectedPhotos.mapNotNull {
                if (isValidImageSize(it)) null else it.photo.id
            }

            // Deselect the invalid items in listPhotosLiveData.
            listPhotosLiveData.let { listPhotosLiveData ->
                val imageListCopy = listPhotosLiveData.value?.data?.let { imageList ->
                    imageList.map { item ->
                        if (listInvalidItemId.contains(item.photo.id)) ContentWrapPhoto(item.photo, false) else item
                    }.toMutableList()
                } ?: mutableListOf()
                // Invalid items are rebuilt from their photo with false passed in. When the list
                // has no data, an empty list is posted as success.
                listPhotosLiveData.postSuccess(imageListCopy)
            }

            // Remove invalid item from selectedPhotosLiveData.
            selectedPhotosLiveData.postValue(
                listSelectedPhotos
                    .filter { isValidImageSize(it) }
                    .toMutableList()
            )
        }
    }

    fun updateAlbum(album: BaseAlbum? = null) {
        // Paging is reset before the album is set, so the next fetchImages requests page 1 of the
        // new album.
        currentLoadedImagesPage = 0
        hasMoreImagesPage = true

        // Show all image is the same folder
        listPhotosLiveData.postSuccessImmediate(mutableListOf())
        // Uses setValue, so this method must run on the main thread.
        currentAlbumLiveData.value = album
    }

    /**
     * Update item in news Observer
     *
     * @param item is updated.
     * @param oldItem is old value of item.
     */
    fun updateListPhotos(item: ContentWrapPhoto, oldItem: ContentWrapPhoto? = null) {
        // Replace the items with the same id as oldItem and item in the current list and post result
        listPhotosLiveData.value?.data?.let { listPhotos ->
            val listCCPhotoNext = listPhotos.toMutableList()
            // oldItem is written back first and item second, so when both share an id, the new
            // item wins. Ids not found in the list are ignored, and with no list data nothing is
            // posted.
            oldItem?.let { oldItem ->
                val indexOfOldItem = listCCPhotoNext.indexOfFirst { it.photo.id == oldItem.photo.id }
                if (indexOfOldItem != -1) {
                    listCCPhotoNext[indexOfOldItem] = oldItem
                }
            }
            val index = listCCPhotoNext.indexOfFirst { it.photo.id == item.photo.id }
            if (index != -1) {
                listCCPhotoNext[index] = item
            }
            listPhotosLiveData.postSuccessImmediate(listCCPhotoNext)
        }
    }

    /**
     * Update item in selected Observer
     *
     * @param item isn't null and update
     * @param forceDeselectAll is boolean whether to discard all elements in the current list.
     */
    fun updateListSelectedPhotos(item: ContentWrapPhoto, forceDeselectAll: Boolean = false) {
        // Update current list and post result.
        val ccListPhoto = if (forceDeselectAll) mutableListOf() else selectedPhotosLiveData.value?.toMutableList() ?: mutableListOf()
        // forceDeselectAll starts from an empty list, so selecting with it leaves that item as the
        // only selection. Matching is by photo id: selecting an id already present, or deselecting
        // one that is absent, changes nothing, though a new list is still set.
        val indexItemNextInArray = ccListPhoto.indexOfFirst { it.photo.id == item.photo.id }
        if (item.isSelected){
            if (indexItemNextInArray == -1) ccListPhoto.add(item)
        } else {
            if (indexItemNextInArray != -1) ccListPhoto.removeAt(indexItemNextInArray)
        }
        // Uses setValue; the caller must be on the main thread.
        selectedPhotosLiveData.value = ccListPhoto
    }

    fun updateMaxPageCountForSplitPrint() {
        // Recomputes from the saved layout currently held in paperAndLayoutLiveData.
        maxPageCount = getSplitPageCount()
    }

    fun updateMaxSelectedImageCountForPhotoMode(selectedLayoutInfo: LayoutInfo? = null) {
        // Cap = Nup × the printer's paper count, so a 4-rect layout with a paper count of 10
        // allows 40 photos. Nothing changes when no layout is found, and printMode must be
        // non-null when one is.
        val layoutInfo = selectedLayoutInfo ?: getLayoutInfo()
        layoutInfo?.let { layoutInfo ->
            val maxPrintablePaperCount = PrinterService.shared.getMaxPrintablePaperCount(paperId = layoutInfo.paperId, printMode = printMode!!)
            maxSelectedImageCount = getNupForPhotoMode(layoutInfo) * maxPrintablePaperCount
        }
    }

    fun updatePhotoWidthHeight(imageItem: ContentWrapPhoto) {
        ImageUtil.updatePhotoWidthHeight(context, imageItem.photo)
    }

    fun updateRepresentativePhotoDateString(position: Int) {
        // get new representativePhoto
        val index = if (position == -1) 0 else position
        val representativePhoto = getListImages().getOrNull(index)

        var representativePhotoDateTakenStr: String? = null
        // Without a photo, the date string becomes null but representativePhotoDateTaken keeps its
        // old value, so getCurrentMonth still reports the previous month.
        if (representativePhoto != null) {
            // update representative Photo DateTaken, which also updates the current month
            representativePhotoDateTaken = representativePhoto.photo.dateAdded
            // update date string
            representativePhotoDateTakenStr = DateTimeUtil.formatLocalDate(representativePhoto.photo.dateAdded)
        }

        DebugLog.outObjectMethod(0, this, "updateRepresentativePhotoDateString", "content = $representativePhotoDateTakenStr")
        // Uses setValue, so this method must run on the main thread.
        representativePhotoDate.value = representativePhotoDateTakenStr
    }
}
