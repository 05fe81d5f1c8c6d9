/*
 * Builds the frame list for a paper size from the bundled frame_list.json asset and resolves frame
 * drawables by name at runtime. getFrameList filters JSON items by the paper's target and derives
 * each Frame's key and drawable names. getFrameBitmap and getFramePreviewResourceId then look up
 * those names through the application context, returning null or 0 when no context is available.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.JsonParser
import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResourceKt.getFrameNameSuffix
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResourceKt.getFrameTarget
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

object FrameResource {
    /* JSON */
    // フレーム定義リスト
    private const val FRAME_BASE_ITEM_KEY = "Frame_%s" // "frame_list.json"の"items"の要素名
    private const val JSON_PRINT_IMAGE_NAME_KEY = "printImageName"
    private const val JSON_TARGET_KEY = "target"
    // リソース参照用
    private const val DEF_TYPE = "drawable"

    @SuppressLint("DiscouragedApi")
    fun getFrameBitmap(frame: Frame): Bitmap? {
        // Decodes the drawable named by previewImageName; a null application context gives null.
        return SPLApplication.applicationContext()?.let { context ->
            val resources = context.resources
            val resId = resources.getIdentifier(frame.previewImageName, DEF_TYPE, context.packageName)
            BitmapFactory.decodeResource(resources, resId)
        }
    }

    /**
     * 用紙IDに応じたフレームリストを取得する
     */
    fun getFrameList(context: Context, id: PaperId?): List<Frame> {
        // A null paper ID, or one with an empty suffix or target, yields an empty list without
        // reading the asset.
        id ?: return mutableListOf()
        val suffix = getFrameNameSuffix(id)
        val target = getFrameTarget(id)
        if (suffix.isEmpty() || target.isEmpty()) {
            return mutableListOf()
        }

        val json = context.assets.getJSONFrom("frame_list.json")
        // Expects a top-level object holding an items array.
        val items = JsonParser.parseString(json).asJsonObject.getAsJsonArray("items")

        val result = mutableListOf<Frame>()

        items
            .mapIndexed { idx, obj ->
                val itemObject = obj.asJsonObject
                val printImageName = itemObject.get(JSON_PRINT_IMAGE_NAME_KEY).asString
                val frame: Frame? = if (
                    itemObject.get(JSON_TARGET_KEY).asString == target &&
                    printImageName?.isNotEmpty() == true
                ) {
                    // 該当するものだけフレームリストに追加
                    Frame(
                        String.format(FRAME_BASE_ITEM_KEY, idx),
                        "fr_" + printImageName + "_thmb",
                        "fr_" + printImageName + "_prtprv_" + suffix,
                    )
                } else {
                    null
                }
                frame
            }.map { it?.let { frame -> result.add(frame) } }

        return result
    }

    @SuppressLint("DiscouragedApi")
    fun getFramePreviewResourceId(frame: Frame): Int {
        return try {
            // Without a context this returns 0, the same value getIdentifier returns for an
            // unknown name.
            val context = SPLApplication.applicationContext() ?: return 0
            context.resources.getIdentifier(frame.iconImageName, DEF_TYPE, context.packageName)
        } catch (e: Resources.NotFoundException) {
            DebugLog.out(e)
            0
        }
    }

}
