/*
 * Loads the clipping shapes listed in the asset shapes_setting.json and turns each shape's raw
 * vector XML resource into a CuttingInfo holding the viewport size and outline path. The object's
 * init runs on first access. For each item it resolves the shape name to a raw resource id and
 * opens it. getCuttingInfo then parses the stream and hands the path data string to
 * convertPathDataToPath. The resulting ClippingShape list is what getShapes filters by type. If no
 * application context exists at that moment, the list stays empty for the life of the process.
 */
package jp.co.fenrovex.ic.photolayout.ui

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Path
import android.graphics.RectF

import androidx.core.graphics.PathParser

import com.google.gson.JsonParser

import java.io.IOException
import java.io.InputStream

import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CuttingInfo

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object ShapeResourceManager {
    private const val JSON_TYPE_KEY: String = "type"
    private const val JSON_ICON_KEY: String = "icon"
    private const val JSON_SHAPE_KEY: String = "shape"

    const val TYPE_RAW = "raw"
    const val TYPE_DRAWABLE = "drawable"
    const val ICON_PREFIX = "shape_"

    private var shapes: List<ClippingShape> = ArrayList()

    /** 初期化　*/
    init {
        // Each entry of the "items" array must carry type, icon and shape strings; a missing key
        // makes asString throw, and nothing here catches it.
        SPLApplication.applicationContext()?.let { context ->
            // Json からshapeリソースIDを取得
            val shapesJson = JsonParser.parseString(context.assets.getJSONFrom("shapes_setting.json"))
                .asJsonObject.getAsJsonArray("items")
            // Create list of ClippingShape object
            shapes = shapesJson.map { shapeJson ->
                val type: String = shapeJson.asJsonObject[JSON_TYPE_KEY].asString
                val iconName: String = shapeJson.asJsonObject[JSON_ICON_KEY].asString
                val shapeName: String = shapeJson.asJsonObject[JSON_SHAPE_KEY].asString
                // A shape with no matching raw resource gets id 0, hence no stream and a null
                // cuttingInfo; use closes the stream once parsing ends.
                val inputStream = getInputStreamFromResource(getShapeResourceId(shapeName, TYPE_RAW) )
                // An unknown type string falls back to STAMP.
                ClippingShape(
                    type = ShapeType.toEnum(type) ?: ShapeType.STAMP,
                    iconName = iconName,
                    shapeName = shapeName,
                    cuttingInfo = inputStream?.use { getCuttingInfo(it) }
                )
            }
        }
    }

    fun getShapes(type: ShapeType) : List<ClippingShape> {
        // Builds a new list on each call, keeping the JSON order.
        return shapes.filter { it -> it.type == type }
    }

    /**
     * getIdentifier returns 0 when nothing matches, so 0 means not found both then and when there
     * is no context.
     */
    fun getShapeResourceId(resName: String, defType: String): Int {
        return try {
            SPLApplication.applicationContext()?.let { context ->
                context.resources.getIdentifier(resName, defType, context.packageName)
            } ?: kotlin.run {
                0
            }
        } catch (e: Resources.NotFoundException) {
            DebugLog.out(e)
            0
        }
    }

    fun getInputStreamFromResource(resId: Int): InputStream? {
        return SPLApplication.applicationContext()?.let { context ->
            if (resId != 0) {
                context.resources.openRawResource(resId)
            } else {
                null
            }
        }
    }

    /**
     * Viewport sizes come from the vector tag. Each path tag replaces path, so only the last path
     * carrying pathData survives. Prefixed attribute names with a null namespace rely on the
     * parser factory's default of no namespace processing. Returns null when either viewport
     * attribute is missing or not an integer; e.g. viewportWidth "24.0" raises
     * NumberFormatException, which is logged. A RuntimeException from convertPathDataToPath is not
     * caught here.
     */
    fun getCuttingInfo(inputStream: InputStream): CuttingInfo? {
        var viewportWidth: Int? = null
        var viewportHeight: Int? = null
        var path = Path()

        try {
            val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
            val parser: XmlPullParser = factory.newPullParser()

            parser.setInput(inputStream, null) // Set input stream

            var eventType: Int = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tagName: String? = parser.name

                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (tagName) {
                            "vector" -> {
                                viewportWidth = parser.getAttributeValue(null, "android:viewportWidth")?.toInt()
                                viewportHeight = parser.getAttributeValue(null, "android:viewportHeight")?.toInt()
                            }
                            "path" -> {
                                val pathData: String? = parser.getAttributeValue(null, "android:pathData")
                                if (pathData != null) {
                                    path = convertPathDataToPath(pathData)
                                }
                            }
                        }
                    }
                }
                eventType = parser.next()
            }

            if (viewportWidth != null && viewportHeight != null) {
                return CuttingInfo(
                    width = viewportWidth,
                    height = viewportHeight,
                    path = path
                )
            }

        } catch (e: XmlPullParserException) {
            DebugLog.out(e)
        } catch (e: IOException) {
            DebugLog.out(e)
        } catch (e: NumberFormatException) {
            DebugLog.out(e)
        }
        return null
    }

    /**
     * PathDataNode is a restricted AndroidX API, hence the suppression. Splits pathData at each
     * command letter, parses the numbers after it into a node and lets PathParser build the Path;
     * e.g. "M10,20L-5.5.5Z" yields M[10,20], L[-5.5,0.5] and Z[].
     */
    @SuppressLint("RestrictedApi")
    fun convertPathDataToPath(pathData: String): Path {
        val path = Path()
        val nodes = ArrayList<PathParser.PathDataNode>()

        var start = 0
        var end = 1

        while (end < pathData.length) {
            // Advance to the next command letter (an exponent 'e'/'E' is not a command)
            while (end < pathData.length) {
                val c = pathData[end]
                // e and E are skipped because they mark exponents, as in 1e-3.
                if ((c in 'A'..'Z' || c in 'a'..'z') && c != 'e' && c != 'E') {
                    break
                }
                end++
            }
            val s = pathData.substring(start, end).trim()
            if (s.isNotEmpty()) {
                // Z and z close the path and take no numbers, so any text after them in the
                // segment is ignored.
                val valArr = if (s[0] != 'z' && s[0] != 'Z') {
                    try {
                        // The segment length bounds the count of numbers, so data cannot overflow;
                        // copyOf(count) trims it afterwards.
                        val data = FloatArray(s.length)
                        var count = 0
                        var eIndex = 1
                        var lastIndex = 1

                        while (lastIndex < s.length) {
                            // A '-' splits unless it opens the current number or follows an
                            // exponent, so "10-5" gives 10 and -5 while "1e-3" stays whole. A '.'
                            // splits only when the current number already has one.
                            val isSplit = when (s[lastIndex]) {
                                ' ', ',' -> true
                                '-' -> lastIndex != eIndex && s[lastIndex - 1] != 'e' && s[lastIndex - 1] != 'E'
                                '.' -> {
                                    if (s.substring(eIndex, lastIndex).contains('.')) true
                                    else false
                                }
                                else -> false
                            }

                            if (isSplit) {
                                if (eIndex < lastIndex) {
                                    data[count++] = s.substring(eIndex, lastIndex).toFloat()
                                }
                                // A '-' or second '.' begins the next number
                                eIndex = if (s[lastIndex] == '-' || s[lastIndex] == '.') lastIndex else lastIndex +1
                            }
                            lastIndex++
                        }

                        // Flushes the last number, which no separator closes.
                        if (eIndex < lastIndex) {
                            data[count++] = s.substring(eIndex, lastIndex).toFloat()
                        }
                        data.copyOf(count)

                    } catch (e: NumberFormatException) {
                        // Keeps the failing segment text in the message.
                        throw RuntimeException("error in parsing \"$s\"", e)
                    }
                } else FloatArray(0)

                nodes.add(PathParser.PathDataNode(s[0], valArr))
            }
            start = end
            end++
        }
        // The loop exits before handling a final one-letter segment, such as the Z of "M0,0L1,1Z",
        // because end already equals the length; this adds it. An empty pathData gives no nodes.
        if ((end - start) == 1 && start < pathData.length) {
            nodes.add(PathParser.PathDataNode(pathData[start], FloatArray(0)))
        }
        try {
            PathParser.PathDataNode.nodesToPath(nodes.toTypedArray(), path)
        } catch (e: RuntimeException) {
            throw RuntimeException("Error in parsing $pathData", e)
        }

        return path
    }

    /**
     * Fills a new RectF with the path's bounding box in the path's own coordinates.
     */
    fun getRectFromPath(path: Path): RectF {
        val rectF = RectF()
        path.computeBounds(rectF, true)
        return rectF
    }
}
