/*
 * Builds the frame choices for a paper from the bundled frame_list.json asset and turns frame
 * drawable names into bitmaps or resource IDs. getFrameList asks the printer resources for a frame
 * target and a paper suffix, keeps only JSON items whose target matches, and derives each Frame's
 * names from printImageName. getFrameBitmap and getFramePreviewResourceId then look those names up
 * among the app's drawables through the application context.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.gson.JsonParser

import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory

object FrameResource {

    private const val DEF_TYPE = "drawable"

    /**
     * Formatted with the item's position in the JSON array, so the fourth item becomes Frame_3.
     */
    private const val FRAME_BASE_ITEM_KEY = "Frame_%s"

    private const val JSON_PRINT_IMAGE_NAME_KEY = "printImageName"
    private const val JSON_TARGET_KEY = "target"

    @SuppressLint("DiscouragedApi")
    fun getFrameBitmap(frame: Frame): Bitmap? {
        val context = SPLApplication.applicationContext() ?: return null
        // getIdentifier yields 0 when no drawable has this name.
        val id = context.resources.getIdentifier(frame.previewImageName,
            DEF_TYPE, context.packageName)
        return BitmapFactory.decodeResource(context.resources,
            id
        )
    }

    fun getFrameList(context: Context, printer: PaperId?): List<Frame> {
        val frames: MutableList<Frame> = mutableListOf()
        // With no paper the result is an empty list, not null.
        if (printer == null) { return frames }
        val printerResources = PrinterResourcesFactory.create(context)
        val paperNameForJson = printerResources?.getFrameNameSuffix(printer) ?: ""
        val targetFrame = printerResources?.getFrameTarget() ?: ""

        // A null factory result, suffix or target leaves an empty string here, which ends the
        // lookup with no frames.
        if (paperNameForJson.isEmpty() || targetFrame.isEmpty()) {
            return frames
        }

        val assetManager = context.assets
        val jsonRoot = JsonParser.parseString(assetManager.getJSONFrom("frame_list.json")).asJsonObject
        val itemList = jsonRoot.getAsJsonArray("items")

        // JSONの読み込み、Frameの作成
        var index = 0
        // Each item must be an object with string printImageName and target. Index counts every
        // item, matched or not, so keys keep the JSON position and can skip numbers.
        for (item in itemList) {
            val jsonItem = item.asJsonObject // 1項目をJsonObjectにする
            val printImageName = jsonItem.get(JSON_PRINT_IMAGE_NAME_KEY).asString
            val target =jsonItem.get(JSON_TARGET_KEY).asString

            var newFrame: Frame? = null
            // targetが一致し、かつ、printImageNameが存在する場合
            if ((target == targetFrame) && (!printImageName.isNullOrEmpty())) {
                val itemKey = FRAME_BASE_ITEM_KEY.format(index)
                val iconImageName = "fr_" + printImageName + "_thmb"
                // Example: printImageName p01 with suffix L gives icon fr_p01_thmb and preview
                // fr_p01_prtprv_L.
                val previewImageName = "fr_" + printImageName + "_prtprv_" + paperNameForJson
                // frameを作成
                newFrame = Frame(itemKey, iconImageName, previewImageName)
            }
            newFrame?.let {
                frames.add(it)
            }
            index++
        }
        return frames
    }

    @SuppressLint("DiscouragedApi")
    fun getFramePreviewResourceId(frame: Frame): Int {
        // Returns 0 when there is no application context, when no drawable matches, or when the
        // lookup throws Resources.NotFoundException.
        return try {
            SPLApplication.applicationContext()?.let { context ->
                context.resources.getIdentifier(
                    frame.iconImageName,
                    DEF_TYPE,
                    context.packageName
                )
            } ?: 0
        } catch (e: Resources.NotFoundException) {
            DebugLog.out(e)
            0
        }
    }
}
