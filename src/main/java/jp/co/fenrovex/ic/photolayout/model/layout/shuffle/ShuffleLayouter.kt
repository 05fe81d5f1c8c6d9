/*
 * Uses ShuffleLogic to place a set of photos on one page of fixed pixel size, with collage type
 * 20. Callers first set the photos with setImageList. They then call shuffleCreatePage, which
 * initializes the page for an orientation and registers each photo's size by index. Finally
 * shuffleImageRectList runs the layout calculation and reads back one rectangle per photo. Every
 * ShuffleLogic result other than SUCCESS becomes an InvalidObjectException; shuffleCreatePage
 * turns it into false, while shuffleImageRectList lets it propagate.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.shuffle

import java.io.InvalidObjectException
import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto

/**
 *  シャッフルレイアウター
 *  @param pageWidth  ページ幅（px）
 *  @param pageHeight ページ高さ（px）
 */
class ShuffleLayouter(private val pageWidth: Int, private val pageHeight: Int) {

    /** シャッフルロジック */
    private val shuffleLogic = ShuffleLogic()

    /** テンプレートタイプ */
    private val type = ShuffleLogic.CollageTypeN.COLLAGE_TYPE_20

    /** 印刷対象写真リスト */
    private val selectedPhotos = mutableListOf<BasePhoto>()

    init {
        // The collage type is set during construction, so a failing setCollageType makes the
        // constructor throw.
        checkAndThrow(shuffleLogic.setCollageType(type), "setCollageType")
    }

    /** 印刷対象写真リストを設定する */
    fun setImageList(selectedPhotos: List<BasePhoto>) {
        // The photos are copied into this list, so adding or removing entries in the caller's list
        // later has no effect here.
        this.selectedPhotos.clear()
        this.selectedPhotos.addAll(selectedPhotos)
    }

    /** シャッフル印刷ページを生成する */
    fun shuffleCreatePage(layoutOrientation: ShuffleLayoutOrientation): Boolean {

        try {
            // The page must be initialized before images are added. If initialization fails, all
            // adds are skipped and the method returns false.
            createPage(layoutOrientation, pageWidth, pageHeight)

            // Each photo's list index becomes its image index in the logic. shuffleImageRectList
            // reads back the same indices.
            selectedPhotos.forEachIndexed { index, photo ->
                addImageInfo(index, photo)
            }

            return true
        } catch (e:Exception) {
            return false
        }
    }

    /** シャッフルレイアウトを取得する */
    fun shuffleImageRectList(): List<ImageRect> {
        // lastIndex is -1 for an empty list, so the loop runs zero times. With 3 photos it is 2,
        // and indices 0..2 are read.
        val count = selectedPhotos.lastIndex

        // The calculation must run before any getCollageLayout read. Its failure is not caught
        // here and throws out of this method.
        calculateLayout()

        return mutableListOf<ImageRect>().apply {
            for(index in 0..count) {
                // The one-element arrays act as out parameters that getImageLayout fills.
                val outRect = Array(1) { BaseRect(0f, 0f, 0f, 0f) }
                val outRotate = IntArray(1)

                getImageLayout(index, outRect, outRotate)

                // Each ImageRect gets the photo index, the computed rectangle, two all-zero
                // Inflate values and null.
                add(ImageRect(
                    index,
                    outRect.first(),
                    Inflate(0, 0, 0, 0),
                    Inflate(0, 0, 0, 0),
                    null
                ))
            }
        }
    }

    /** ロジックからエラーが返ってきた場合は例外を投げる */
    private fun checkAndThrow(result: ShuffleLogic.ErrorType, type: String) {
        if (result != ShuffleLogic.ErrorType.SUCCESS) {
            throw InvalidObjectException("ShuffleLayouter.$type error. errorCode = $result")
        }
    }

    /** 印刷ページ生成 */
    private fun createPage(orientation: ShuffleLayoutOrientation, width: Int, height: Int) {
        // Any orientation other than LANDSCAPE is passed as not landscape.
        val landscape = orientation == ShuffleLayoutOrientation.LANDSCAPE
        val create = shuffleLogic.initializeCollagePrint(landscape, width, height)

        checkAndThrow(create, "initializeCollagePrint")
    }

    /** 画像座標取得 */
    private fun getImageLayout(index: Int, outRect: Array<BaseRect>, outRotate: IntArray) {
        val top = IntArray(1)
        val left = IntArray(1)
        val right = IntArray(1)

        val bottom = IntArray(1)
        val rotate = IntArray(1)

        // The argument order is left, top, right, bottom, not the order the arrays are declared
        // in. The integer results are converted to floats for BaseRect.
        val layout = shuffleLogic.getCollageLayout(index, left, top, right, bottom, rotate)

        checkAndThrow(layout, "getCollageLayout")

        outRect[0] = BaseRect(left[0].toFloat(), top[0].toFloat(), right[0].toFloat(), bottom[0].toFloat())

        outRotate[0] = rotate[0]
    }

    /** 画像情報を追加する */
    private fun addImageInfo(index: Int, photo: BasePhoto) {
        // Only the pixel size is taken from the photo. Every image is registered with the
        // EXIF_TOP_LEFT orientation value.
        val addResult = shuffleLogic.addCollageImage(index, photo.width, photo.height, ShuffleLogic.ExifOrientationN.EXIF_TOP_LEFT.value)

        checkAndThrow(addResult, "addCollageImage")
    }

    /** シャッフルレイアウト計算 */
    private fun calculateLayout() {
        val result = shuffleLogic.calculateCollageLayoutWithCheckResult()

        checkAndThrow(result, "calculateCollageLayoutWithCheckResult")
    }
}
