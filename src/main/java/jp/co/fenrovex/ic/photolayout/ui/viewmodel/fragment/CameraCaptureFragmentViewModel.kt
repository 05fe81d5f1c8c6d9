/*
 * Backs a camera capture screen: it keeps the paper and layout picked from saved preferences in a
 * decoration renderer, streams adjusted camera frames to a preview, and lets the user leave
 * capture mode for frame, color adjust or filter editing. Entering an editing mode saves a
 * processor snapshot or the frame selection state; cancel restores that state, apply drops it, and
 * both then return to capture mode. A chosen frame is loaded on the IO dispatcher into a FrameItem
 * that replaces the renderer's frame decoration, after which the composited decoration image is
 * rendered again and posted. Saving writes the cropped photo as a temporary PNG and serializes it
 * with the renderer's decorations into layout JSON. Account login events are passed on to the UI
 * as one-shot events.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF

import androidx.camera.core.ImageProxy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.fitInto
import jp.co.fenrovex.ic.photolayout.extensions.saveToFile
import jp.co.fenrovex.ic.photolayout.model.account.AccountEvent
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.AccountFeaturePresentationState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdProtectedActionPolicy
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.CustomFrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.DecorationRenderer
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentItem
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutSerializer
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.getLayoutName
import jp.co.fenrovex.ic.photolayout.model.photo.CameraCropInfo
import jp.co.fenrovex.ic.photolayout.model.photo.CameraImageProcessor
import jp.co.fenrovex.ic.photolayout.model.photo.CameraPhoto
import jp.co.fenrovex.ic.photolayout.model.photo.ColorAdjustment
import jp.co.fenrovex.ic.photolayout.model.photo.ImageData
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResource
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import java.io.File
import java.util.UUID

/**
 * Renderer and processor belong to each instance, while frame data comes from the FrameProvider
 * singleton, so construction clears and re-attaches the provider's observers.
 */
class CameraCaptureFragmentViewModel(val app: Application) : BaseViewModel(app) {
    /**
     * One-shot events sent through a shared flow with no replay, so an event emitted while nothing
     * is collecting is dropped.
     */
    sealed class UiEvent {
        data class OpenBrowser(val url: String) : UiEvent()
        data class LoginFailed(val errorMsg: String?) : UiEvent()
    }

    /**
     * CAPTURE is the resting mode; the other three are editing modes entered through changeMode
     * and left through cancel or apply.
     */
    enum class Mode {
        CAPTURE, FRAME, COLOR_ADJUST, IMAGE_FILTER, 
    }

    /**
     * Result of getCanonIdAction, mapped one to one from the account's protected content policy.
     */
    enum class CanonIdAction {
        SHOW_SIGNIN,
        SELECT_FRAME,
        SUPPRESS
    }

    /**
     * Makes processCameraImage skip frames that arrive while one is still being processed, instead
     * of queuing them.
     */
    private var isProcessing = false
    /**
     * Set only by initCameraCropInfo when the layout has an image rect; until then saveImage
     * returns an empty string and getFramePreviewImage returns null.
     */
    private var cameraCropInfo: CameraCropInfo? = null

    private val processor = CameraImageProcessor()
    private val decorationRenderer = DecorationRenderer()

    private val _currentMode = MutableLiveData(Mode.CAPTURE)
    val currentMode: LiveData<Mode> get() = _currentMode

    private val _previewBitmapLiveData = MutableLiveData<Bitmap>()
    val previewBitmapLiveData: LiveData<Bitmap> get() = _previewBitmapLiveData

    private val _adjustImageConfig = MutableLiveData(AdjustImageConfig.BRIGHTNESS)
    val adjustImageConfig: LiveData<AdjustImageConfig> get() = _adjustImageConfig

    private val _filterListLiveData = MutableLiveData<List<FilterItem>>()
    val filterListLiveData: LiveData<List<FilterItem>> get() = _filterListLiveData

    private val _decorationImage = MutableLiveData<Bitmap>()
    val decorationImage: LiveData<Bitmap> get() = _decorationImage

    private val _frameItem = MutableLiveData<FrameItem?>()
    val frameItem: LiveData<FrameItem?> get() = _frameItem

    /**
     * Read through from the renderer, which is given paper and layout only in init.
     */
    val currentPaper: PaperInfo? get() = decorationRenderer.paperInfo

    private val _canonIdUiEvent = MutableSharedFlow<UiEvent>()
    val canonIdUiEvent = _canonIdUiEvent.asSharedFlow()

    /**
     * Used both to look up the frame last chosen in each category and to save and restore the
     * selection around frame mode.
     */
    val frameSection = FrameSelectionSession()
    val listFameCategoryLiveData = MutableLiveData<List<FrameCategory>>()
    val framesLiveData = MutableLiveData<List<FrameInfo>>()
    val currentFrameInfoLiveData = MutableLiveData<FrameInfo?>()
    val currentFrameCategory = MutableLiveData<FrameCategory?>()
    val frameErrorSharedFlow = FrameProvider.getInstance().getFrameError()

    /**
     * The cast requires the application to be SPLApplication; any other Application throws
     * ClassCastException during construction.
     */
    private val accountFacade: AccountFacade = (app as SPLApplication).accountFacade
    val loadingOverlay: MutableLiveData<Boolean> = MutableLiveData(false)

    val layoutInfo: LayoutInfo? get() = decorationRenderer.layoutInfo
    val customFrameList: List<FrameInfo> get() = FrameProvider.getInstance().getCustomFrameList()
    val frameList: List<FrameInfo> get() = FrameProvider.getInstance().getDesignFrame()

    init {
        val printMode = Preferences.getInstance(app).printMode
        // An unset print mode becomes an empty layout name.
        val layoutType = printMode?.getLayoutName() ?: ""
        val printer = PrinterService.shared.selectedPrinter
        // PaperId.valueOf throws unless the stored string is exactly the name of a constant, so an
        // unknown stored paper id makes construction fail.
        val paperId = Preferences.getInstance(app.applicationContext).loadString(PreferenceKeys.PAPER_ID).let {
            PaperId.valueOf(it)
        }
        // Supported papers are pairs of paper id and print image size; an unsupported paper leaves
        // the renderer without paper or layout.
        val printImageSize = PrinterService.shared.supportedPapers.firstOrNull { it.first == paperId }?.second
        val paper = printImageSize?.let { PaperResourceManager.getInstance().getPaperInfo(paperId, it) }

        paper?.let {
            val layoutInfos = LayoutJsonReader.getInstance().getLayouts(printer, paperId, layoutType)
            // Only the first matching layout is used; with none, init is skipped and layoutInfo
            // and currentPaper read whatever the renderer holds.
            layoutInfos.firstOrNull()?.let { layoutInfo ->
                decorationRenderer.init(it, layoutInfo)
            }
        }

        // Both observers run on viewModelScope, so they stop when the view model is cleared.
        observeFrameProvider()
        observeCanonIdAccountEvents()
    }

    companion object {
        /**
         * Margin, converted by the px extension, kept between each preview edge and the crop area.
         */
        const val DEFAULT_PREVIEW_MARGIN = 4f
    }

    /**
     * Runs the entry work for the new mode before publishing it; the mode is set with value, so
     * this must be called on the main thread.
     */
    fun changeMode(mode: Mode) {
        when (mode) {
            Mode.CAPTURE -> {}
            Mode.FRAME -> {
                // Keeps the frame shown on entry so cancel can put it back into the renderer.
                _frameItem.value = decorationRenderer.getDecorations(FrameItem::class.java).firstOrNull() as? FrameItem
                framesLiveData.value = listOf()
                // Clears an expired download frame; the category is cleared at once but the frame
                // info only when the posted result arrives, which is why cancel checks expiry
                // again.
                clearSelectedFrameIfExpired()
                frameSection.saveState(currentFrameCategory.value, currentFrameInfoLiveData.value)
                FrameProvider.getInstance().apply {
                    fetchCategory()
                    currentFrameCategory.value?.let { changeCategory(it) }
                }
            }

            Mode.COLOR_ADJUST -> {
                // The snapshot lets cancel undo the color changes through restoreSnapshot, while
                // apply drops it.
                processor.createSnapshot()
            }

            Mode.IMAGE_FILTER -> {
                processor.createSnapshot()
                fetchFilterThumbnails()
            }
        }
        this._currentMode.value = mode
    }

    /**
     * Clears the list first so no stale thumbnails show, then renders filter thumbnails of a
     * bundled sample image off the main thread.
     */
    private fun fetchFilterThumbnails() {
        _filterListLiveData.value = arrayListOf()
        viewModelScope.launch(Dispatchers.IO) {
            val sample = BitmapFactory.decodeResource(app.applicationContext.resources, R.drawable.filter_sample)
            val list = processor.fetchFilterThumbnails(sample)
            _filterListLiveData.postValue(list)
        }
    }

    /**
     * Undoes the current editing mode using the state saved by changeMode and returns to capture
     * mode; in CAPTURE it only calls changeMode again.
     */
    fun cancel() {
        when (currentMode.value) {
            Mode.FRAME -> {
                frameSection.restoreState().let { (category, frameInfo) ->
                    val isExpired = frameInfo?.downloadInfo?.isExpired() == true
                    // Example: a saved download frame that has expired since is restored as no
                    // category and no frame, the same as having had no frame.
                    val selectedCategory = if (frameInfo == null || isExpired) null else category
                    val selectedFrameInfo = if (frameInfo == null || isExpired) null else frameInfo
                    setFrame(selectedCategory, selectedFrameInfo)
                }
                // Puts back the frame item captured when frame mode was entered.
                decorationRenderer.replaceDecoration(_frameItem.value, FrameItem::class.java)
                refreshDecorationImage()
            }

            Mode.COLOR_ADJUST, Mode.IMAGE_FILTER -> {
                processor.restoreSnapshot()
            }

            else -> {}
        }
        changeMode(Mode.CAPTURE)
    }

    /**
     * Keeps the edits: in frame mode a category left without a frame is cleared so category and
     * frame stay in step, and the saved state is dropped.
     */
    fun apply() {
        when (currentMode.value) {
            Mode.FRAME -> {
                if (currentFrameInfoLiveData.value == null) {
                    currentFrameCategory.value = null
                }
                frameSection.discardState()
                refreshDecorationImage()
            }

            Mode.COLOR_ADJUST, Mode.IMAGE_FILTER -> {
                processor.discardSnapshot()
            }

            else -> {}
        }
        changeMode(Mode.CAPTURE)
    }

    fun setAdjustImageConfig(config: AdjustImageConfig) {
        _adjustImageConfig.value = config
    }

    /**
     * The category is set synchronously because updateFrameItem reads it; the frame loads on IO,
     * and only on success is it published and recorded, otherwise both get null and the frame
     * decoration is removed. Example: a custom frame that no longer loads ends with
     * currentFrameInfoLiveData null.
     */
    fun setFrame(category: FrameCategory?, info: FrameInfo?) {
        currentFrameCategory.value = category
        viewModelScope.launch(Dispatchers.IO) {
            val success = updateFrameItem(info)
            currentFrameInfoLiveData.postValue(if (success) info else null)
            frameSection.setFrame(category, if (success) info else null)
            if (!success) removeFrame()
        }
    }

    /**
     * Reselects the frame last chosen in that category, dropping it if its download has expired,
     * then asks the provider for that category's frames; a null category ends with no frame, since
     * updateFrameItem fails without one.
     */
    fun changeFrameCategory(category: FrameCategory?) {
        frameSection.getFrame(category).let { frameInfo ->
            setFrame(category, frameInfo.takeUnless { it?.downloadInfo?.isExpired() == true })
        }
        category?.let {
            FrameProvider.getInstance().changeCategory(it)
        }
    }

    // Returns true when the frame was applied, or removed for a null frame.
    suspend fun updateFrameItem(info: FrameInfo?): Boolean {
        if (info == null) {
            removeFrame()
            return true
        }
        // A frame without a category cannot be resolved, so it counts as failure.
        val category = currentFrameCategory.value ?: return false
        // Callers such as setFrame are already on IO; withContext keeps any other caller's loading
        // off the main thread.
        return withContext(Dispatchers.IO) {
            try {
                loadingOverlay.postValue(true)
                // Each category takes its bitmap from a different source: bundled design
                // resources, the custom item store by id, or the provider's download store; any
                // missing piece returns false.
                return@withContext when (category) {
                    FrameCategory.DesignFrame -> {
                        val frameData = info.designInfo ?: return@withContext false
                        val frameItem = FrameItem(
                            FrameResource.getFrameBitmap(frameData),
                            frameData.iconImageName,
                            frameData.previewImageName,
                            frameType = FrameItem.FrameType.Design
                        )
                        decorationRenderer.replaceDecoration(frameItem, FrameItem::class.java)
                        true
                    }

                    FrameCategory.CustomFrame -> {
                        val frameData = CustomItemManager.getInstance().loadFrame(info.id)
                            ?: return@withContext false
                        val frameItem = FrameItem(
                            frameData.image, "", frameData.name,
                            frameType = FrameItem.FrameType.Custom
                        )
                        decorationRenderer.replaceDecoration(frameItem, FrameItem::class.java)
                        true
                    }

                    is FrameCategory.DownloadFrame -> {
                        val frameData = info.downloadInfo ?: return@withContext false
                        // Captured before the image is fetched, so the analytics event below fires
                        // only for a frame whose image was not present beforehand.
                        val isNeedDownload = frameData.hasImage.not()
                        val frameImage = FrameProvider.getInstance().getDownloadFrameImage(category, info.id)
                            ?: return@withContext false
                        val frameItem = FrameItem(
                            frameImage, "", frameData.id,
                            frameType = FrameItem.FrameType.Download(category.downloadCategoryItem.id)
                        )
                        decorationRenderer.replaceDecoration(frameItem, FrameItem::class.java)
                        if (isNeedDownload) {
                            frameData.let { logFirebaseDownloadContentEvent(it) }
                        }
                        true
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged and reported as failure, so setFrame clears the
                // selection.
                DebugLog.out(e)
                return@withContext false
            } finally {
                loadingOverlay.postValue(false)
                refreshDecorationImage()
            }
        }
    }

    fun removeFrame() {
        decorationRenderer.removeDecorations(FrameItem::class.java)
        refreshDecorationImage()
    }

    /**
     * Renders off the main thread; a null image leaves the last posted image in place.
     */
    private fun refreshDecorationImage() {
        viewModelScope.launch(Dispatchers.IO) {
            decorationRenderer.createImage()?.let {
                _decorationImage.postValue(it)
            }
        }
    }

    /**
     * Returns the processor's stored value for the config the slider edits, treating an unset
     * config as brightness.
     */
    fun getIntensityAdjustByType(): Float {
        val correctionInfo = processor.correctInfo
        return when (this.adjustImageConfig.value ?: AdjustImageConfig.BRIGHTNESS) {
            AdjustImageConfig.BRIGHTNESS -> {
                correctionInfo.brightness
            }

            AdjustImageConfig.CONTRAST -> {
                correctionInfo.contrast
            }

            AdjustImageConfig.SATURATION -> {
                correctionInfo.saturation
            }

            AdjustImageConfig.COLOR_TEMPERATURE -> {
                correctionInfo.colorTemperature
            }
        }
    }

    /**
     * Maps the UI config to the processor's adjustment type; an unset config adjusts brightness.
     */
    fun setColorAdjustment(value: Float) {
        val config = this.adjustImageConfig.value ?: AdjustImageConfig.BRIGHTNESS
        val calibrationProcess = when (config) {
            AdjustImageConfig.BRIGHTNESS -> ColorAdjustment.BRIGHTNESS
            AdjustImageConfig.CONTRAST -> ColorAdjustment.CONTRAST
            AdjustImageConfig.SATURATION -> ColorAdjustment.SATURATION
            AdjustImageConfig.COLOR_TEMPERATURE -> ColorAdjustment.TEMPERATURE
        }
        processor.setColorAdjustment(calibrationProcess, value)
    }

    fun selectFilter(filterName: String) {
        processor.setFilter(filterName)
    }

    /**
     * Shrinks the view rect by the margin on each side, and the bottom also by rotation, fits the
     * last layout image rect's draw area into it, then scales the inflate insets by the same
     * factor to get the photo area. Example: width 1000, height 1500, rotation 0 and a 10 px
     * margin give a view of 10,10,990,1490; if a 200 by 300 draw area fits to 980 wide, scale is
     * 4.9 and a left inset of 10 becomes 49.
     */
    fun initCameraCropInfo(width: Int, height: Int, rotation: Int): CameraCropInfo {
        val imageRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val viewRect = RectF(imageRect).let {
            val margin = DEFAULT_PREVIEW_MARGIN.px
            it.left += margin
            it.top += margin
            it.right -= margin
            it.bottom -= rotation + margin
            it
        }
        layoutInfo?.imageRects?.lastOrNull()?.let { info ->
            val target = info.drawInflateRect.fitInto(viewRect)
            val scale = target.width() / info.drawInflateRect.width()
            val viewInflate = RectF(target).apply {
                left += info.drawInflate.left * scale
                top += info.drawInflate.top * scale
                right -= info.drawInflate.right * scale
                bottom -= info.drawInflate.bottom * scale
            }
            // Stored for saveImage and getFramePreviewImage before being returned.
            CameraCropInfo(imageRect, viewInflate, target).apply {
                cameraCropInfo = this
                return this
            }
        }
        // Without a layout or image rect an empty crop info is returned and the stored one is left
        // as it was.
        return CameraCropInfo()
    }

    /**
     * Returns the current frame item, or a blank one, typed as custom and given an image item
     * spanning the whole covered content size; returns null when the renderer has no paper.
     */
    fun getFrameItemForCreateCustomFrame(): FrameItem? {
        val layout = decorationRenderer.paperInfo?.coveredContentInfo ?: return null
        val imageRect = RectF(0f, 0f, layout.size.width, layout.size.height)
        val frameItem = decorationRenderer.getDecorations(FrameItem::class.java).firstOrNull() ?: FrameItem(null, "", "")
        val imageItem = ImageItem(null).apply {
            setTransformRect(imageRect)
        }
        frameItem.imageItem = imageItem
        frameItem.frameType = FrameItem.FrameType.Custom
        return frameItem
    }

    /**
     * Supported decorations depend on both paper type and print mode; if either is missing the
     * list is empty and both checks return false.
     */
    fun isSupportedFrame(): Boolean {
        val list = getSupportedDecorations()
        return list.contains(Decoration.frame)
    }

    fun isSupportedCustomFrame(): Boolean {
        val list = getSupportedDecorations()
        return list.contains(Decoration.customFrame)
    }

    /**
     * True once the selected printer has 20 or more custom frames for this paper type; without
     * paper it returns false.
     */
    fun isCustomFrameLimit(): Boolean {
        decorationRenderer.paperInfo?.paperType?.let { paperType ->
            val printer = PrinterService.shared.selectedPrinter
            return CustomItemManager.getInstance().getFrameCount(printer, paperType) >= 20
        }
        return false
    }

    private fun getSupportedDecorations(): List<Decoration> {
        val paperType = decorationRenderer.paperInfo?.paperType
        val printMode = Preferences.getInstance(app.applicationContext).printMode
        return if (paperType != null && printMode != null) {
            PrinterService.shared.getSupportedDecorations(paperType, printMode)
        } else {
            listOf()
        }
    }

    /**
     * A null bitmap posts nothing; errors are logged and the flag is reset in finally so later
     * frames are still processed.
     */
    fun processCameraImage(imageProxy: ImageProxy, width: Int, height: Int, unScaledRectHeight: Int) {
        if (isProcessing) return
        isProcessing = true
        try {
            val bitmap = processor.getAdjustmentImage(imageProxy, width, height, unScaledRectHeight)
            if (bitmap != null)
                _previewBitmapLiveData.postValue(bitmap)
        } catch (e: Exception) {
            DebugLog.out(e)
        } finally {
            isProcessing = false
        }
    }

    /**
     * Needs crop info, a layout image rect, captured image data and a written PNG; if any is
     * missing, or serialization returns null, it returns an empty string. The photo item is
     * appended after the renderer's layout items.
     */
    fun saveImage(rotation: Float): String {
        cameraCropInfo?.let { cropInfo ->
            layoutInfo?.imageRects?.firstOrNull()?.let { imageRect ->
                processor.getImageData(cropInfo, rotation)?.let { imageData ->
                    createImageItem(imageData, imageRect)?.let { item ->
                        val layoutItem = decorationRenderer.getDecorations(LayoutItem::class.java) + item
                        val layoutJson = LayoutSerializer.serialize(layoutItem)
                        return layoutJson ?: ""
                    }
                }
            }
        }
        return ""
    }

    private fun createPhoto(data: ImageData): CameraPhoto? {
        val imagePath = savePNGImage(data.image)
        return if (imagePath == null) null else CameraPhoto(imagePath)
    }

    /**
     * Writes into the temporary layout directory under a random UUID name so repeated saves get
     * distinct files; returns null when there is no directory path or the write throws.
     */
    fun savePNGImage(image: Bitmap): String? {
        FilePathService.getDirectoryPath(DirectoryKey.TempLayout)?.let {
            val rootDirectory = File(it)
            try {
                if (!rootDirectory.exists()) rootDirectory.mkdirs()
                val tempFileName = rootDirectory.resolve(UUID.randomUUID().toString() + ".png")
                val path = tempFileName.absolutePath
                image.saveToFile(path, Bitmap.CompressFormat.PNG)
                return path
            } catch (e: Exception) {
                DebugLog.out(e)
                return null
            }
        }
        return null
    }

    /**
     * The item keeps the filter and color correction used at capture and is placed at the layout
     * rect's base rect.
     */
    fun createImageItem(data: ImageData, imageRect: ImageRect): ImageItem? {
        val photo = createPhoto(data) ?: return null
        val imageItem = ImageItem(photo)
        imageItem.filterName = data.filterName
        imageItem.correctionInfo = data.correctionInfo
        imageItem.setTransformRect(imageRect.baseRect.rect)
        return imageItem
    }

    /**
     * Clears the selection when the selected custom frame's name no longer appears among the
     * provider's custom frames.
     */
    fun reloadCustomFrame() {
        val customInfo = currentFrameInfoLiveData.value?.customInfo ?: return
        val frame = customFrameList.none { it.customInfo?.name == customInfo.name }
        if (frame) {
            setFrame(null, null)
        }
    }

    /**
     * Clears the preview and the session's custom entry only when the preview's content name
     * equals the selected frame id; the stored frame deleted is the renderer's current frame,
     * found by its content image name.
     */
    fun deleteCustomFrame() {
        val frameId = currentFrameInfoLiveData.value?.id
        val framePreview = _frameItem.value
        if (framePreview?.contentImageName == frameId) {
            _frameItem.value = null
            frameSection.deleteFrame(FrameCategory.CustomFrame)
        }
        decorationRenderer.getDecorations(FrameItem::class.java).firstOrNull()?.let { frameItem ->
            CustomItemManager.getInstance().removeFrame(frameItem.contentImageName)
        }
        removeFrame()
    }

    fun loadCustomFrameInfo(frameName: String): CustomFrameInfo? {
        return CustomItemManager.getInstance().loadFrame(frameName)
    }

    /**
     * Returns null until initCameraCropInfo has stored crop info.
     */
    fun getFramePreviewImage(rotation: Float): Bitmap? {
        val imageData = cameraCropInfo?.let { cropInfo ->
            processor.getImageData(cropInfo, rotation)
        }
        return imageData?.image
    }
    /**
     * Index of the processor's current filter in the thumbnail list, or 0 when the list is unset,
     * empty or lacks that filter.
     */
    fun getCurrentIndexFilter(): Int{
        val filterName = processor.filterName
        filterListLiveData.value?.let {
            for ((index, value) in it.withIndex()) {
                if (value.filterName == filterName) {
                    return index
                }
            }
        }
        return 0
    }

    fun getCanonIdAction(): CanonIdAction {
        // The cast throws if the account state's current value is null or of another type.
        return when (val policy = (accountFacade.accountFeaturePresentationState.value as AccountFeaturePresentationState).protectedContentPolicy) {
            CanonIdProtectedActionPolicy.PromptForLogin -> CanonIdAction.SHOW_SIGNIN
            CanonIdProtectedActionPolicy.ContinueWithoutLogin -> CanonIdAction.SELECT_FRAME
            CanonIdProtectedActionPolicy.Suppress -> CanonIdAction.SUPPRESS
        }
    }

    fun signInToCanonId() {
        accountFacade.startLogin()
    }

    /**
     * Clears the provider's observer data before fetching so this instance starts from fresh
     * category and frame lists; postValue lets the collectors update LiveData from any thread.
     */
    private fun observeFrameProvider() {
        FrameProvider.getInstance().apply {
            clearObserverData()
            fetchCategory()
            viewModelScope.launch {
                getCategories().collect {
                    listFameCategoryLiveData.postValue(it)
                }
            }
            viewModelScope.launch {
                getFrames().collect {
                    framesLiveData.postValue(it)
                }
            }
        }
    }

    private fun observeCanonIdAccountEvents() {
        viewModelScope.launch {
            // Only login presentation and failure become UI events; success refreshes the
            // provider's sign-in state, and other events are ignored.
            accountFacade.events.collect { event ->
                when (event) {
                    is AccountEvent.PresentLogin -> {
                        _canonIdUiEvent.emit(UiEvent.OpenBrowser(event.request.loginURL))
                    }

                    is AccountEvent.LoginFailed -> {
                        _canonIdUiEvent.emit(UiEvent.LoginFailed(event.error.message))
                    }

                    is AccountEvent.LoginSucceeded -> {
                        FrameProvider.getInstance().updateSignInStatus()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Deselects the frame only when it is a download frame whose download has expired.
     */
    private fun clearSelectedFrameIfExpired() {
        val info = currentFrameInfoLiveData.value?.downloadInfo ?: return
        if (!info.isExpired()) return
        setFrame(null, null)
    }

    /**
     * Logs the download under the content's name, or an empty name when none is found.
     */
    private fun logFirebaseDownloadContentEvent(downloadContentItem: DownloadContentItem) {
        FirebaseAnalyticsEvent(FirebaseEventName.SplDownloadContent).apply {
            val contentName = DownloadItemManager.getInstance().getContentName(downloadContentItem)
            addStringParam(FirebaseParamName.DownloadFileName, contentName ?: "")
            FirebaseAnalytics.shared.logEvent(this)
        }
    }
}
