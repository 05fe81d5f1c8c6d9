/*
 * Turns camera frames into rotated, color-corrected bitmaps, keeps the latest one, and crops it to
 * the on-screen region. Four adjustment values and a filter string are merged into one effect
 * config by updateAdjustConfig. The setters and restoreSnapshot call it so the config stays
 * current, and getAdjustmentImage applies it through CGENativeLibrary. getCroppedImage reverses
 * the preview's scale, centering and zoom mapping to find which image pixels lie under the draw
 * rectangle. createSnapshot copies the correction and filter state so that restoreSnapshot can
 * roll back to it later.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics

import androidx.camera.core.ImageProxy

import jp.co.fenrovex.ic.photolayout.extensions.filter
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.EFFECT_CONFIGS
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CorrectionInfo

import org.wysaid.nativePort.CGENativeLibrary

//画像処理に関わる部分を担当するクラス
class CameraImageProcessor {

    //スナップショット用データクラス
    //補正情報とフィルター情報の内部状態を保存する
    data class Snapshot(
        var correctInfo: CorrectionInfo = CorrectionInfo(),
        var filterConfig: String = ""
    )


    //表示画像・補正設定・スナップショット
    private var currentImage: Bitmap? = null
    /**
     * Only restoreSnapshot replaces this object; setColorAdjustment writes into it in place.
     */
    var correctInfo = CorrectionInfo()
        private set
    /**
     * Null means there is no correction and no filter, and applyCorrectionInfo then returns the
     * frame unchanged.
     */
    private var adjustConfig: String? = null
    private var filterConfig: String = ""

    /**
     * Starts as a default Snapshot, so calling restoreSnapshot before createSnapshot resets to a
     * fresh CorrectionInfo and an empty filter; after discardSnapshot, restore does nothing.
     */
    private var snapshot: Snapshot? = Snapshot()


    //表示中の画像
    val image: Bitmap?
        get() = currentImage

    //フィルター情報のgetterのみ
    val filterName: String
        get() = filterConfig


    //補正情報設定
    fun getColorAdjustmentValue(adjustment: ColorAdjustment): Float {
        return when(adjustment){
            ColorAdjustment.BRIGHTNESS -> {
                correctInfo.brightness
            }
            ColorAdjustment.CONTRAST -> {
                correctInfo.contrast
            }
            ColorAdjustment.SATURATION -> {
                correctInfo.saturation
            }
            ColorAdjustment.TEMPERATURE -> {
                correctInfo.colorTemperature
            }
        }
    }

    fun setColorAdjustment(adjustment: ColorAdjustment, value: Float) {
        when(adjustment){
            ColorAdjustment.BRIGHTNESS -> {
                correctInfo.brightness = value
            }
            ColorAdjustment.CONTRAST -> {
                correctInfo.contrast = value
            }
            ColorAdjustment.SATURATION -> {
                correctInfo.saturation = value
            }
            ColorAdjustment.TEMPERATURE -> {
                correctInfo.colorTemperature = value
            }
        }
        updateAdjustConfig()
    }

    //補正情報の情報更新
    private fun updateAdjustConfig() {
        // Cleared first so that once hasChanges is false and the filter is empty, no stale merged
        // config survives.
        adjustConfig = null

        //補正値もフィルター値もない場合はnullのまま
        if (correctInfo.hasChanges || filterConfig.isNotEmpty()) {
            //Config作成
            adjustConfig = ImageItemCreator.getMergeConfig(
                correctInfo.brightness,
                correctInfo.contrast,
                correctInfo.saturation,
                correctInfo.colorTemperature,
                filterConfig
            )
        }
    }


    //フィルター情報を更新
    fun setFilter(filterName: String) {
        filterConfig = filterName
        updateAdjustConfig()
    }

    //画像を更新
    fun updateImage(image: Bitmap) {
        currentImage = image
    }


    //カメラから受け取ったImageProxyからBitmapを作成
    fun getAdjustmentImage(image: ImageProxy, facing: Int, sensorOrientation: Int, displayRotation: Int): Bitmap? {
        // Returns null when the frame isn't YUV_420_888 or conversion throws. currentImage keeps
        // the rotated bitmap from before correction, and the correction is applied only to what is
        // returned.
        imageProxyToBitmap(image)?.let { bitmap ->
            //画像を回転
            currentImage = rotateImageFromCamera(bitmap, image, facing, sensorOrientation, displayRotation)
            //画像に調整を適用
            return applyCorrectionInfo(currentImage)
        }
        return null
    }


    //現在の画像・Configを取得
    fun getImageData(cameraCropInfo: CameraCropInfo, zoom: Float): ImageData? {
        // The crop comes from the stored bitmap, which has no correction applied, so the
        // correction info and filter are passed alongside it.
        getCroppedImage(cameraCropInfo, zoom)?.let { croppedImage ->
            return ImageData(croppedImage, this.correctInfo, filterConfig)
        }
        return null
    }


    //切り抜きを行う関数
    //画面座標系から画像の切り抜き手順の紹介
    //1.画像のviewへのfitCenter表示倍率の計算 (画面座標は最終的にviewで表現されるので)
    //  倍率 = viewWidth / imageWidth と viewHeight / imageHeightのfitcenter
    //2.画像のviewへのfitCenter表示ズレの計算 (座標に中央配置のズレを加味して、切り抜きの対象となる点の計算をできるようにするため)
    //3.Matrixを用いてプレビューと同じ変換をかける (座標中心にズームイン・ズームアウトするScale変換)
    //4.実際の画像内での点を正確に求める
    //  Matrixは画像からviewへの変換なので、その逆行列で画面上の点を画像上の点に戻す
    //5.切り抜きした結果求めた点は画面範囲より大きい場合あり
    //  そのため 各辺を元画像の範囲に制限する(画像範囲外の座標が生成されてクラッシュを防ぐ)
    fun getCroppedImage(cameraCropInfo: CameraCropInfo, zoom: Float): Bitmap? {
        image?.let { currentImage ->
            val imageWidth = currentImage.width
            val imageHeight = currentImage.height

            val destWidth = cameraCropInfo.viewRect.width()
            val destHeight = cameraCropInfo.viewRect.height()

            val inputWidth = imageWidth.toFloat()
            val inputHeight = imageHeight.toFloat()

            //viewは対象画像の中央配置となっているのでその補正を行う
            val dx: Float
            val dy: Float

            val scale: Float
            // Cross-multiplying compares aspect ratios without division. Example: a 400x300 image
            // in a 200x200 view gives 80000 > 60000, so scale = 200/300 ≈ 0.667, and dx = (200 −
            // 266.7)/2 ≈ −33.3, so the image fills the view height and overflows equally left and
            // right.
            if (inputWidth * destHeight > destWidth * inputHeight) {
                scale = destHeight / inputHeight
                dx = (destWidth - inputWidth * scale) / 2f
                dy = 0f
            } else {
                scale = destWidth / inputWidth
                dx = 0f
                dy = (destHeight - inputHeight * scale) / 2f
            }

            //プレビュー変換と同じものをMatrixに反映
            val matrix = Matrix().apply {
                setScale(scale, scale)
                postTranslate(dx, dy)
                postScale(zoom, zoom, cameraCropInfo.baseRect.centerX(), cameraCropInfo.baseRect.centerY())
            }
            val inverseMatrix = Matrix()

            // invert fails only for a singular matrix, e.g. a zero zoom or a zero-size view, and
            // the method then returns null.
            if (matrix.invert(inverseMatrix)) {
                //画面4隅の座標を逆行列で画像上の座標に変換する
                val rect = cameraCropInfo.drawRect
                val corners = floatArrayOf(
                    rect.left, rect.top, rect.right, rect.top,
                    rect.right, rect.bottom, rect.left, rect.bottom
                )
                inverseMatrix.mapPoints(corners)

                //切り抜く範囲を計算(ｙ座標とX座標を配列に格納して最大値・最小値を取る
                //画像からはみ出る可能性もあるのでまずはxとｙの四隅座標を配列に格納
                val xList = listOf(corners[0], corners[2], corners[4], corners[6])
                val yList = listOf(corners[1], corners[3], corners[5], corners[7])

                //それぞれ最大値・最小値を取る
                val left = xList.minOrNull()?.toInt()?.coerceIn(0, imageWidth) ?: 0
                val top = yList.minOrNull()?.toInt()?.coerceIn(0, imageHeight) ?: 0
                val right = xList.maxOrNull()?.toInt()?.coerceIn(0, imageWidth) ?: imageWidth
                val bottom = yList.maxOrNull()?.toInt()?.coerceIn(0, imageHeight) ?: imageHeight

                val width = right - left
                val height = bottom - top

                // If the draw rect lies wholly outside the image, clamping collapses width or
                // height to zero, and null is returned instead of calling createBitmap.
                if (width > 0 && height > 0) {
                    return Bitmap.createBitmap(currentImage, left, top, width, height)
                }
            }
        }
        return null
    }


    //状態を保存・復元
    fun createSnapshot() {
        // A new CorrectionInfo is built, so later in-place writes to correctInfo don't reach the
        // snapshot's object.
        snapshot = Snapshot(CorrectionInfo(correctInfo), filterConfig)
    }

    fun discardSnapshot() {
        snapshot = null
    }

    fun restoreSnapshot() {
        snapshot?.let { snapshot ->
            correctInfo = CorrectionInfo(snapshot.correctInfo)
            filterConfig = snapshot.filterConfig
            updateAdjustConfig()
        }
    }


    //フィルター変換画像を取得
    fun fetchFilterThumbnails(sampleImage: Bitmap): List<FilterItem> {
        val filterList = mutableListOf<FilterItem>()
        // Produces one filtered copy of sampleImage per EFFECT_CONFIGS entry, in that order, each
        // with an empty string as the first FilterItem argument.
        EFFECT_CONFIGS.forEach { filterConfig ->
            //フィルターを作成
            val filteredImage = sampleImage.filter(filterConfig)
            //リストに追加
            filterList.add(FilterItem("", filteredImage, filterConfig))
        }
        return filterList
    }


    //ImageProxyをBitmapに変換
    private fun imageProxyToBitmap(image: ImageProxy): Bitmap? {
        //YUV_420_888以外は非対応
        if (image.format != ImageFormat.YUV_420_888) {
            return null
        }
        // An exception from toBitmap is logged and becomes null, so getAdjustmentImage returns
        // null for that frame.
        return try {
            //Bitmap変換
            image.toBitmap()
        } catch (e: Exception) {
            DebugLog.out(e)
            null
        }
    }


    //Bitmapの回転
    private fun rotateImageFromCamera(bitmap: Bitmap, image: ImageProxy, facing: Int, sensorOrientation: Int, displayRotation: Int): Bitmap {
        val matrix = Matrix()

        //センサー向きと表示回転向きの差分
        val rot =  sensorOrientation - (displayRotation * 90)
        matrix.postRotate(rot.toFloat())

        //フロントカメラの場合、画像を左右反転する
        val isFront = facing == CameraCharacteristics.LENS_FACING_FRONT
        if(isFront) {
            matrix.preScale(1f, -1f)
        }

        //ImageProxyのサイズで切り出す
        val width = minOf(image.width, image.width)
        val height = minOf(image.height, image.height)

        // Filtering is enabled only for the front camera's scaled transform.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, isFront)
    }

    //補正を画像に適用
    private fun applyCorrectionInfo(image: Bitmap?): Bitmap? {
        //補正がない場合画像そのまま
        val adjustConfig = this.adjustConfig ?: return image

        return image?.let { CGENativeLibrary.filterImage_MultipleEffects(image, adjustConfig, 1f) }
    }
}
