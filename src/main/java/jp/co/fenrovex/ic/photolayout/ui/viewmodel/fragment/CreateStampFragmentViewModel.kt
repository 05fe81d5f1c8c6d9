/*
 * Turns a chosen photo or live camera frames into a custom stamp in one of three modes: PHOTO
 * keeps the image, TEXT binarizes it with a threshold, and EDGE runs a black-and-white filter,
 * then an edge effect, then an inverting threshold. The usual order is setPhoto, then loadBitmap.
 * loadBitmap stores originalBitmap, computes the initial transform and posts the preview. Later
 * changes to mode, slider value or invert rebuild the preview from originalBitmap. Camera frames
 * pass through convertToCameraViewImage and finished bitmaps through convertToOutputImage, both
 * using the same mode and settings, and saveCustomStamp hands the result to CustomItemManager.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.util.Size

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import androidx.camera.core.ImageProxy

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.extensions.filter
import jp.co.fenrovex.ic.photolayout.extensions.resize
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeResourceManager
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeType
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.nativelib.graphics.ImageEditor
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

import org.wysaid.nativePort.CGENativeLibrary

class CreateStampFragmentViewModel(val app: Application) : BaseViewModel(app) {
    /**
     * Toggled by invertImage and read only by the TEXT conversions; the EDGE path always passes
     * invert = true, whatever this flag holds.
     */
    private var invert = false
    val stampType = MutableLiveData(CustomStampType.PHOTO)
    var displayBitmapLiveData = MutableLiveData<Bitmap>()
    private var photo: ContentWrapPhoto? = null
    private var originalBitmap: Bitmap? = null
    /**
     * TEXT binarization cutoff; updateThreshold replaces it with a value derived from the slider,
     * so 127 lasts only until the first update in TEXT mode.
     */
    private var threshold = 127
    /**
     * Slider positions kept per mode so getCurrentFilterIntensity can restore them; the default 5
     * gives an edge contrast of 1.75 in createEdgeBitmap.
     */
    var textFilterIntensity = 5
    var edgeFilterIntensity = 5
    private val imageEditor = ImageEditor()

    // 画像読み込み中を表す変数
    val loading = MutableLiveData(true)

    // ClippingShape
    val selectedShape = MutableLiveData<ClippingShape>()

    // 現在の拡大率、画像の移動量
    var transformInfoLiveData = MutableLiveData<TransformInfo>()

    companion object {
        const val MAX_THRESHOLD = 255f
    }

    /**
     * Converts only YUV_420_888 frames; any other format or a conversion exception yields null,
     * which the callers return unchanged.
     */
    private fun imageProxyToBitmap(imageProxy: ImageProxy): Bitmap? {
        return when (imageProxy.format) {
            ImageFormat.YUV_420_888 -> {
                try {
                    imageProxy.toBitmap()
                } catch (e: Exception) {
                    DebugLog.out(e)
                    null
                }
            }
            else -> null
        }
    }

    fun convertToCameraViewImage(imageProxy: ImageProxy): Bitmap? {
        return when (stampType.value) {
            CustomStampType.PHOTO -> imageProxyToBitmap(imageProxy)
            // TEXT binarizes straight from the frame through ImageEditor, using the same threshold
            // and invert state as the preview.
            CustomStampType.TEXT -> imageEditor.thresholdYUV(imageProxy, threshold, invert)
            CustomStampType.EDGE -> {
                imageProxyToBitmap(imageProxy)?.let {
                    createEdgeBitmap(it)
                }
            }
            else -> null
        }
    }

    fun convertToOutputImage(bitmap: Bitmap): Bitmap? {
        return when(stampType.value) {
            CustomStampType.PHOTO -> {
                bitmap
            }
            CustomStampType.TEXT -> {
                imageEditor.threshold(bitmap, threshold, invert)
            }
            CustomStampType.EDGE -> {
                createEdgeBitmap(bitmap)
            }
            else -> null
        }
    }

    /**
     * The contrast maps the slider linearly: 0 gives 0.5, 5 gives 5 / 10 * 2.5 + 0.5 = 1.75, and
     * 10 gives 3.0. The final threshold uses ImageEditor's default cutoff and forces inversion.
     */
    fun createEdgeBitmap(originBitmap: Bitmap) : Bitmap {
        val publicContrast = edgeFilterIntensity / 10.0f * 2.5f + 0.5f
        val bwFilter = "@adjust lut Android_09_BlackWhite.png"
        val chromaDynamicEdgeConfig = "@style edge 1 " + publicContrast
        val filtered = originBitmap.filter(bwFilter)
        val bitmapResult = CGENativeLibrary.filterImage_MultipleEffects(filtered, chromaDynamicEdgeConfig, 1f)!!
        // 閾値は既定値のまま、白黒を反転する
        val edgeBitmap = imageEditor.threshold(bitmapResult, invert = true)
        return edgeBitmap
    }

    /**
     * Does nothing until a mode and originalBitmap exist. It uses postValue, so it also works from
     * the IO coroutine in loadBitmap.
     */
    fun createDisplayBitmap() {
        val stampType = stampType.value ?: return
        val bitmap = originalBitmap ?: return
        when (stampType) {
            CustomStampType.PHOTO -> {
                displayBitmapLiveData.postValue(bitmap)
            }
            CustomStampType.TEXT -> {
                originalBitmap?.let {
                    val disabledBitmap = imageEditor.threshold(bitmap, threshold, invert)
                    displayBitmapLiveData.postValue(disabledBitmap)
                }
            }
            CustomStampType.EDGE -> {
                originalBitmap?.let {
                    val edgeBitmap = createEdgeBitmap(originalBitmap!!)
                    displayBitmapLiveData.postValue(edgeBitmap)
                }
            }
        }
    }

    // 画像拡大率・移動量計算
    fun createTransformInfo(imageViewSize: Size) {
        // Runs only while no transform is held, so an existing zoom and pan survive later calls.
        // Example: a 1000x500 image in an 800x800 view is not smaller in both sides, so the scale
        // is max(0.8, 1.6) = 1.6. That gives 1600x800, tx = 400 - 800 = -400 and ty = 0, centering
        // an image that fills the view.
        transformInfoLiveData.value ?: run {
            originalBitmap?.let {
                val transformInfo = TransformInfo()
                // 拡大率計算、画像を出来る限り拡大する。
                val scaleRatio = if (it.width < imageViewSize.width && it.height < imageViewSize.height) {
                    // ビューより小さい画像は等倍のまま
                    1f
                } else {
                    // 縦横の比率を計算して大きくなる方に合わせる。
                    max(imageViewSize.width.toFloat() / it.width, imageViewSize.height.toFloat() / it.height)
                }
                val w = it.width * scaleRatio
                val h = it.height * scaleRatio
                val tx = imageViewSize.width / 2f - w / 2f
                val ty = imageViewSize.height / 2f - h / 2f
                transformInfo.translateX = tx
                transformInfo.translateY = ty
                transformInfo.scaleRatio = scaleRatio
                transformInfoLiveData.postValue(transformInfo)
            }

        }
    }

    fun getCurrentFilterIntensity(): Int? {
        return when (stampType.value) {
            CustomStampType.PHOTO -> {
                null
            }

            CustomStampType.TEXT -> {
                textFilterIntensity
            }

            CustomStampType.EDGE -> {
                edgeFilterIntensity
            }


            else -> {
                null
            }
        }
    }

    // 図形リストを取得
    fun getStampShapes(): List<ClippingShape> {
        val shapes = ShapeResourceManager.getShapes(ShapeType.STAMP)
        // Picks the first shape as the default only when nothing is selected yet; an empty list
        // leaves the selection null.
        if (selectedShape.value == null && shapes.isNotEmpty()) {
            selectedShape.value = shapes[0]
        }
        return shapes
    }

    fun invertImage() {
        invert = !invert
        createDisplayBitmap()
    }

    /**
     * Only PHOTO stamps are cut to the selected shape.
     */
    fun isShapeClippingRequired(): Boolean {
        return stampType.value == CustomStampType.PHOTO
    }

    fun loadBitmap(imageViewSize: Size) {
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            val typeInfo = photo?.photo
            var bitmap : Bitmap? = null
            typeInfo?.let { con ->
                // 表示サイズに合わせたサイズで読み込む
                val loadSize = con.adjustedFillSize(imageViewSize.width.toFloat(), imageViewSize.height.toFloat())
                typeInfo.imageUri?.let { uri ->
                    bitmap = ImageUtil.loadBitmapFromFile(uri, loadSize)
                }
            }

            bitmap?.let { loadedBitmap ->
                loading.postValue(false)
                // Must be assigned before the next two calls, because both read originalBitmap.
                originalBitmap = loadedBitmap
                createTransformInfo(imageViewSize)
                createDisplayBitmap()
            }
        }
    }

    fun saveCustomStamp(stampImage: Bitmap) : String {
        // リソースサイズで保存
        val resource = stampImage.resize(512, 512)

        val customStampType = stampType.value ?: CustomStampType.PHOTO
        // TEXT and EDGE stamps carry Color.BLACK, and PHOTO stamps carry 0 (transparent). The
        // stamp is stored as temporary, and the string from addStamp is returned.
        val colorFlg = stampType.value != CustomStampType.PHOTO
        val backColor =  if (colorFlg) {
            Color.BLACK
        } else {
            0
        }
        val stampInfo = CustomStampInfo(
            image = resource,
            type = customStampType, color = backColor, temporary = true)
        return CustomItemManager.getInstance().addStamp(stampInfo)
    }

    fun setPhoto(photo: ContentWrapPhoto) {
        if (photo != this.photo) {
            this.photo = photo
        }
    }

    fun setSelectedShape(shape: ClippingShape) {
        selectedShape.value = shape
    }

    fun setStampType(type: CustomStampType) {
        stampType.value = type
        createDisplayBitmap()
    }

    /**
     * The parameter name aside, this sets the TEXT threshold in TEXT mode and otherwise the edge
     * intensity. Threshold mapping: 0 gives 30, 5 gives 5 / 10 * 180 + 30 = 120, and 10 gives 210.
     */
    fun updateThreshold(textFilterIntensity: Int) {
        if (stampType.value == CustomStampType.TEXT) {
            this.threshold = (textFilterIntensity / 10.0f * 180 + 30).toInt()
            this.textFilterIntensity = textFilterIntensity
        } else {
            edgeFilterIntensity = textFilterIntensity
        }
        createDisplayBitmap()
    }
}
