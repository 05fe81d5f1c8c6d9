/*
 * Loads layout definitions from bundled JSON assets and caches them by asset name in a
 * process-wide singleton. Each asset's "layouts" array is parsed with Gson into LayoutInfo, and
 * SplitBorder values go through SplitBorderDeserializer. The public methods filter the cached
 * lists. One filters by printer and paper and sorts by layout index. The other collects the page
 * borders a printer supports across every print mode that has a layout name.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class LayoutJsonReader {
    // レイアウト情報
    private val layouts: MutableMap<String, List<LayoutInfo>> = mutableMapOf()

    companion object {
        // インスタンス
        @Volatile private var instance: LayoutJsonReader? = null

        // インスタンスの取得
        fun getInstance(): LayoutJsonReader {
            // Double-checked locking: once the volatile field is set, the read skips the lock, and
            // the second check inside synchronized stops two threads from creating separate
            // readers.
            var inst = instance
            if (inst == null) {
                synchronized(this) {
                    inst = instance ?: LayoutJsonReader()
                    instance = inst
                }
            }
            return inst
        }
    }

    // JSONデータ読み込み
    private fun getLayouts(layoutName: String): List<LayoutInfo> {
        // A failed load or a null context leaves no entry, so the next call retries, and an empty
        // list is returned in the meantime.
        if (!layouts.contains(layoutName)) {
            val context = SPLApplication.applicationContext()
            try {
                if (context != null) {
                    val jsonText = context.assets.getJSONFrom(layoutName + ".json")
                    val jsonRoot = JsonParser.parseString(jsonText).asJsonObject
                    val jsonLayoutsData = jsonRoot.get("layouts")
                    val gson = GsonBuilder().registerTypeAdapter(SplitBorder::class.java, SplitBorderDeserializer()).create()
                    layouts[layoutName] = gson.fromJson(
                        jsonLayoutsData,
                        object : TypeToken<List<LayoutInfo>>() {}.type
                    )
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        return layouts[layoutName] ?: arrayListOf()
    }

    // 対応するページ縁の取得
    fun getSupportedPageBorder(printerId: PrinterId): List<PageBorder> {
        var supportedPageBorder: Set<PageBorder> = mutableSetOf()
        PrintMode.entries.filter { it.getLayoutName() != null }
            .mapNotNull { it.getLayoutName() }.forEach { layoutName ->
                val pageBorder = getLayouts(layoutName)
                    .filter { it.printerId.contains(printerId) }
                    .mapNotNull { PageBorder.toEnum(it.pageBorder) }
                // Accumulating into a set merges a border shared by several modes or entries into
                // one, kept in first-seen order.
                supportedPageBorder += pageBorder
            }
        return supportedPageBorder.toList()
    }

    // プリンタ・用紙に対応するレイアウト一覧の取得（レイアウト番号順）
    fun getLayouts(printerId: PrinterId, paperId: PaperId, layoutName: String): List<LayoutInfo> {
        return getLayouts(layoutName = layoutName)
            .filter { it.printerId.contains(printerId) && it.paperId == paperId }
            .sortedBy { it.layoutIndex }
    }
}
