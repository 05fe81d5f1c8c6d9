package jp.co.fenrovex.ic.photolayout.model.resource

import a2.d_2

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Path
import android.graphics.RectF

import java.io.IOException
import java.io.InputStream

import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object ShapeResourceManager {

    private const val JSON_TYPE_KEY = "type"
    private const val JSON_ICON_KEY = "icon"
    private const val JSON_SHAPE_KEY = "shape"
    const val ICON_PREFIX = "shape_"

    private var shapes: List<ClippingShape> = ArrayList()

    /**
     * Parses shapes_setting.json on first access. An unknown type falls back to STAMP, and a shape
     * with no raw resource gets a null cutting info.
     */
    init {
        SPLApplication.applicationContext()?.let {
            // Jsonを解析してオブジェクトを取得
            val json = md.k_2.u(it.assets.getJSONFrom(
                "shapes_setting.json")).b()
            val shapesObj = json.f("items")
            shapes = shapesObj.mapIndexed { index, obj ->
                val type = obj.b().d(JSON_TYPE_KEY).c()
                val icon = obj.b().d(JSON_ICON_KEY).c()
                val shape = obj.b().d(JSON_SHAPE_KEY).c()
                // getIdentifier yields 0 for a missing name, which makes the stream below null.
                val res = getShapeResourceId(shape, TYPE_RAW)
                val stream = getInputStreamFromResource(res)
                ClippingShape(ShapeType.toEnum(type) ?: ShapeType.STAMP,
                    icon, shape, if (stream != null) getCuttingInfo(stream) else null)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun convertPathDataToPath(pathData: String): Path {
        val path = Path()
        val parsed = ArrayList<d_2>()
        var end = 1 // The first character is a command letter

        var start = 0
        while (end < pathData.length) {
            // flush a old "start" command and initialize a new "start" command state
            while (end < pathData.length) {
                val c = pathData[end]
                // Note that 'e' or 'E' are not valid path commands, but could be
                // used for floating point numbers' scientific notation.
                // Therefore, when searching for next command, we should ignore 'e'
                // and 'E'.
                if (((c - 'A') * (c - 'Z') <= 0 || (c - 'a') * (c - 'z') <= 0)
                    && c != 'e' && c != 'E'
                ) {
                    break
                }
                end++
            }
            val cmd = pathData.substring(start, end).trim()
            if (cmd.isNotEmpty()) {
                val values = if (cmd[0] == 'z' || cmd[0] == 'Z') {
                    FloatArray(0)
                } else {
                    try {
                        // Split the arguments following the command letter into numbers
                        val results = FloatArray(cmd.length)
                        var count = 0
                        // Index 0 is the command letter.
                        var startPosition = 1
                        while (startPosition < cmd.length) {
                            var afterExponent = false
                            var secondDot = false
                            var foundSeparator = false
                            var endWithNegOrDot = false
                            var currentIndex = startPosition
                            while (currentIndex < cmd.length) {
                                when (cmd[currentIndex]) {
                                    ' ', ',' -> {
                                        afterExponent = false
                                        foundSeparator = true
                                    }
                                    'E', 'e' -> afterExponent = true
                                    '-' -> {
                                        // A minus sign right after an exponent belongs to the same number
                                        if (currentIndex != startPosition && !afterExponent) {
                                            foundSeparator = true
                                            endWithNegOrDot = true
                                        }
                                        afterExponent = false
                                    }
                                    '.' -> {
                                        // ".5.5" splits into 0.5 and 0.5.
                                        if (!secondDot) {
                                            secondDot = true
                                        } else {
                                            // A second dot starts the next number
                                            foundSeparator = true
                                            endWithNegOrDot = true
                                        }
                                        afterExponent = false
                                    }
                                    else -> afterExponent = false
                                }
                                if (foundSeparator) {
                                    break
                                }
                                currentIndex++
                            }
                            // Consecutive separators give an empty token, which is skipped.
                            if (startPosition < currentIndex) {
                                results[count] = cmd.substring(startPosition, currentIndex).toFloat()
                                count++
                            }
                            // A number ended by '-' or '.' leaves that character to the next number
                            startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                        }
                        java.util.Arrays.copyOfRange(results, 0, count)
                    } catch (e: NumberFormatException) {
                        throw RuntimeException("error in parsing \"$cmd\"", e)
                    }
                }
                val node = d_2(cmd[0], values)
                parsed.add(node)
            }
            start = end
            // Skips the letter just found so the next scan starts after it.
            end++
        }
        // A letter as the final character, such as a trailing "z", is never flushed by the loop
        // and is added here with no values.
        if ((end - start) == 1 && start < pathData.length) {
            val node = d_2(pathData[start], FloatArray(0))
            parsed.add(node)
        }

        val node = parsed.toTypedArray()
        try {
            // The rethrown error carries the whole pathData, not just one command.
            d_2.b(node, path)
        } catch (e: RuntimeException) {
            throw RuntimeException("Error in parsing $pathData", e)
        }
        return path
    }

    fun getRectFromPath(path: Path): RectF {
        val rect = RectF()
        path.computeBounds(rect, true)
        return rect
    }

    /**
     * Reads a vector XML stream. Returns null when either viewport attribute is missing or on a
     * parse or I/O error. Viewport values go through toInt, so they must be written as integers.
     */
    fun getCuttingInfo(inputStream: InputStream): CuttingInfo?{
        try {
            val xpp = XmlPullParserFactory.newInstance().newPullParser()
            // A default XmlPullParserFactory is not namespace aware, which is why attribute names
            // below are matched with their literal "android:" prefix.
            xpp.setInput(inputStream, null)
            var eventType = xpp.eventType
            var viewportWidth: Int? = null
            var viewportHeight: Int? = null
            var path: Path = Path()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // name is null for non-tag events and is only used under START_TAG.
                val tag = xpp.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (tag) {
                            "vector" -> {
                                viewportWidth = xpp.getAttributeValue(null, "android:viewportWidth")?.toInt()
                                viewportHeight = xpp.getAttributeValue(null, "android:viewportHeight")?.toInt()
                            }
                            "path" -> {
                                val dt = xpp.getAttributeValue(null, "android:pathData")
                                dt?.let {
                                    val p = convertPathDataToPath(it)
                                    // Each path replaces the previous one, so only the last path
                                    // element is used.
                                    path = p
                                }
                            }
                        }
                    }
                    else -> {
                        // 何もしない
                    }
                }
                eventType = xpp.next()
            }
            if(viewportWidth != null && viewportHeight != null){
                return CuttingInfo(viewportWidth, viewportHeight, path)
            }
        } catch (e: XmlPullParserException) {
            DebugLog.out(e)
        } catch (e: IOException) {
            DebugLog.out(e)
        }
        return null
    }

    /**
     * Resource type names passed to getIdentifier. Raw resources keep the XML as plain text for
     * the pull parser.
     */
    const val TYPE_RAW = "raw"
    const val TYPE_DRAWABLE = "drawable"

    /**
     * Filters on every call and returns a new list.
     */
    fun getShapes(type: ShapeType): List<ClippingShape> {
        return shapes.filter { it.type ==  type }
    }

    fun getInputStreamFromResource(resId: Int): InputStream? {
        SPLApplication.applicationContext()?.let {
            // 0 is what getIdentifier returns when no resource exists.
            if (resId != 0) {
                return it.resources.openRawResource(resId)
            }
        }
        return null
    }

    @SuppressLint("DiscouragedApi")
    fun getShapeResourceId(resName: String, defType: String): Int {
        // Stays 0 when there is no context or the lookup fails.
        var resourceId = 0
        try {
            SPLApplication.applicationContext()?.let {
                resourceId = it.resources.getIdentifier(
                    resName,
                    defType,
                    it.packageName
                )
            }
        } catch (e: Resources.NotFoundException) {
            DebugLog.out(e)
        }
        return resourceId
    }
}
