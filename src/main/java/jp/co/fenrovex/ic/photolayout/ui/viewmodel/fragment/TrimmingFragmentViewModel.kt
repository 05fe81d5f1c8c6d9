/*
 * Holds the state of the trimming screen for one image item. initData stores the item, frame rect
 * and layout flags, and snapshots the item's state so cancelTrimming can roll back.
 * getDisplayBitmap sizes the crop frame to the view through getCropFrameSize. It then loads the
 * photo with Glide on an IO coroutine through loadImage and reports loading, success or error
 * through displayBitmapLiveData. applyImageItem writes the edited rotation, scale, offset and
 * fill/fit state back into the live item, and onCleared clears the last stored Glide target.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.MediaStoreSignature

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.rotate
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData

class TrimmingFragmentViewModel(val app: Application) : BaseViewModel(app) {

    // ImageItemのイメージを格納
    var imageItem: ImageItem? = null
    var borderItem: BorderItem? = null
    var isLandscape = false
    var isLayoutPassport = false
    val context = getApplication<Application>()
    val printMode = Preferences.getInstance(context).printMode

    var borderRect: RectF? = null // トリミング枠矩形

    var imageRect: ImageRect? = null
    var originalImageSize: Size? = null

    // LiveData
    val displayBitmapLiveData = MutableStateLiveData<Bitmap>()

    /**
     * Snapshot taken in initData and used by cancelTrimming to restore the live item. If initData
     * got a null item, this stays null and cancel does nothing.
     */
    private var imageItemMemento: ILayoutItemMemento? = null

    /**
     * Holds the target of the latest loadImage call so onCleared can clear it.
     */
    private var customTarget: CustomTarget<Bitmap>? = null

    fun initData(
        imageItem: ImageItem?,
        borderItem: BorderItem?,
        isLandscape: Boolean,
        borderRect: RectF?,
        isLayoutPassport: Boolean,
        imageRect: ImageRect?,
        originalImageSize: Size?
    ) {
        this.imageItem = imageItem
        this.borderItem = borderItem
        this.isLandscape = isLandscape
        this.borderRect = borderRect
        this.isLayoutPassport = isLayoutPassport
        this.imageItemMemento = imageItem?.copy()?.saveState()
        this.imageRect = imageRect
        this.originalImageSize = originalImageSize
    }

    fun getDisplayBitmap(imageViewSize: Pair<Int, Int>) {
        val imageItem = imageItem ?: return
        val photo = imageItem.photo ?: return

        // 切り取り枠　width,height
        val cropFrameSize = getCropFrameSize(imageViewSize)
        val frameWidth = cropFrameSize.first
        val frameHeight = cropFrameSize.second
        // getCropFrameSize returns (0, 0) when the item's rect has no width or height. In that
        // case nothing is loaded and the LiveData keeps its previous state.
        if (frameWidth == 0F && frameHeight == 0F) {
            return
        }

        // 描画範囲のImageViewサイズ
        val imageSize = photo.adjustedFillSize(frameWidth, frameHeight, 4)

        // ログ出力
        DebugLog.outObjectMethod(
            0, this, "getDisplayBitmap",
            "imageSize = $imageSize ----- frameSize = $cropFrameSize"
        )

        // imageSize分の解像度で表示用Bitmapを用意する
        displayBitmapLiveData.postLoading() // Loading状態に更新
        // If the photo has no imageUri, no request is made and the LiveData stays in the loading
        // state posted above.
        viewModelScope.launch(Dispatchers.IO) {
            photo.imageUri?.let { imageUri ->
                loadImage(imageUri,
                    Pair(imageSize.width, imageSize.height), isLandscape,
                    onLoadResourceCompleted = {
                        val displayBitmap = if (imageItem.isSupportAdjustFilter())
                            ImageItemCreator.getBitmapByAdjustFilter(imageItem, it)
                        else it
                        displayBitmapLiveData.postSuccess(displayBitmap) // Success状態に更新
                    },
                    onLoadFailed = {
                        displayBitmapLiveData.postError() // Error状態に更新
                    })
            }
        }
    }

    // 画像読み込み
    internal fun loadImage(
        uri: String,
        imageSize: Pair<Int, Int>,
        isLandscape: Boolean,
        onLoadResourceCompleted: (resource: Bitmap) -> Unit,
        onLoadFailed: () -> Unit
    ) {
        // The target is stored before the request is built. Each call replaces the previous one,
        // so only the newest can be cleared in onCleared.
        customTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // ログ出力
                DebugLog.outObjectMethod(
                    0, this@TrimmingFragmentViewModel, "loadImage",
                    "resource.width = ${resource.width}, resource.height = ${resource.height}"
                )
                // Landscape loads are turned 90 degrees before the callback. Any adjust filter in
                // getDisplayBitmap is then applied to the rotated bitmap.
                val returnResource = if (isLandscape) resource.rotate(90F) else resource
                onLoadResourceCompleted(returnResource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onLoadFailed()
            }
        }
        // コンテキストを取得する
        val context: Context = SPLApplication.applicationContext() ?: return

        // Glideで画像読み込み
        var request = Glide.with(context)
            .asBitmap()
            .load(uri)
            .timeout(15000)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .override(imageSize.first, imageSize.second)

        // 横向きの場合は回転を含めたシグネチャを設定
        imageItem?.photo?.signature?.let {
            // Landscape and portrait loads use different rotate modes in the signature. Glide then
            // caches them under different keys even for the same file, mime type and date.
            val imageRotateMode = if (isLandscape) 6 else 1
            request = request.signature(MediaStoreSignature(it.mimeType, it.dateModified, imageRotateMode))
        }

        // Reached only when an application context exists. With a null context the target is still
        // stored, but no request runs, neither callback fires and the LiveData stays loading.
        customTarget?.let {
            request.into(it)
        }
    }


    /**
     * Returns false when no item is set. Otherwise the item decides.
     */
    fun canFitFill(): Boolean {
        return this.imageItem?.canFitFill() ?: false
    }

    /**
     * Writes the trimming screen's result onto the live item. Both stored matrices are nulled, the
     * transform fields are overwritten, and the transform is flagged as set from this screen. With
     * no imageItem or no transform, the matching writes do nothing.
     */
    fun applyImageItem(
        rotate: Float, scaleRatio: Float, translateX: Float, translateY: Float, fillFitState: FillFitState
    ) {
        imageItem?.matrix = null
        imageItem?.lastMatrix = null

        imageItem?.transform?.rotate = rotate
        imageItem?.transform?.scaleRatio = scaleRatio
        imageItem?.transform?.translateX = translateX
        imageItem?.transform?.translateY = translateY

        imageItem?.fillFitState = fillFitState
        // トリミング画面のパラメータを適用するのでtrue
        imageItem?.transform?.trimmingFromTrimmingView = true
    }

    // キャンセル
    fun cancelTrimming() {
        // Restores the state saved in initData and discards edits, including those made by
        // applyImageItem.
        imageItemMemento?.let {
            imageItem?.restoreState(it)
        }
    }

    // アスペクト比を考慮して引き延ばされたフレームのサイズを返却
    fun getCropFrameSize(imageViewSize: Pair<Int, Int>): Pair<Float, Float> {
        // Scales the item's rect to the largest size with the same aspect ratio that fits the view
        // minus margins on both sides. Example: a 300x200 rect (ratio 1.5) in a 1000x500 area
        // after margins gives 1000/1.5 = 666.7 for the height, which exceeds 500, so the result is
        // 750x500. In a 1000x800 area it stays width-bound at 1000x666.7.
        var width: Float
        var height: Float

        // 元々設定されているトリミング枠サイズ
        var rectWidth = imageItem?.transform?.rect?.width() ?: 0F
        var rectHeight = imageItem?.transform?.rect?.height() ?: 0F
        // A zero side would make the ratio 0 or infinite, so (0, 0) is returned instead.
        // getDisplayBitmap treats that as "nothing to show".
        if (rectHeight == 0F || rectWidth == 0F) {
            width = 0F
            height = 0F
            return Pair(width, height)
        }

        val widthHeight = rectWidth / rectHeight

        // 各画面サイズからマージンを引いて、imageSizeと比較
        val imageSizeWithMarginWidth = imageViewSize.first - (CROP_RECT_MARGIN_HORIZONTAL.px * 2F)
        val imageSizeWithMarginHeight = imageViewSize.second - (CROP_RECT_MARGIN_VERTICAL.px * 2F)
        val heightFromMarginWidth = imageSizeWithMarginWidth / widthHeight

        // 画面のマージンを引いたサイズと、高さを比較。
        // RectHeightを基準にRectWidthを計算
        // 現在のRectHeightが画面サイズから計算されるRectHeightより大きかった場合に処理
        if (heightFromMarginWidth > imageSizeWithMarginHeight) {
            // rectHeightを画面サイズから補正したheightにし、補正後の倍率で引き延ばし
            rectHeight = imageSizeWithMarginHeight

            // 同じ比率でWidth補正
            rectWidth = imageSizeWithMarginHeight * widthHeight
        } else {
            // RectWidthを画面サイズから補正したwidthにし、補正後の倍率で引き延ばし
            rectWidth = imageSizeWithMarginWidth

            // RectWidthと同じ比率でrectHeightを補正
            rectHeight = heightFromMarginWidth
        }

        width = rectWidth
        height = rectHeight

        return Pair(width, height)
    }

    /**
     * Clears only the most recent target, and nothing at all when no application context is
     * available.
     */
    public override fun onCleared() {
        val context = SPLApplication.applicationContext() ?: return
        Glide.with(context).clear(customTarget)
    }

    /**
     * Guide lines are hidden in snapshot and template print modes and shown in every other mode.
     */
    fun showGuideLines(): Boolean {
        return this.printMode != PrintMode.snapshot && this.printMode != PrintMode.template
    }

    companion object {
        // トリミング枠のマージン
        const val CROP_RECT_MARGIN_HORIZONTAL = 24F
        /**
         * Subtracted twice per axis after px conversion, once on each side of the view.
         */
        const val CROP_RECT_MARGIN_VERTICAL = 64F
    }
}
