/*
 * Builds the clipping-shape list once, on first access to the object, from the items in the
 * shapes_setting.json asset. Each item's shape name is resolved to a raw resource, parsed as
 * vector drawable XML, and its viewport size and last path become that shape's CuttingInfo.
 * getShapes then filters the list by ShapeType. The other public functions are steps of that
 * pipeline and can also be called alone. Every resource access goes through the application
 * context, and without one the list stays empty.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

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

    init {
        SPLApplication.applicationContext()?.let {
            // Jsonを解析してオブジェクトを取得
            val json = JsonParser.parseString(it.assets.getJSONFrom(
                "shapes_setting.json")).asJsonObject
            val shapesObj = json.getAsJsonArray("items")
            shapes = shapesObj.mapIndexed { index, obj ->
                val type = obj.asJsonObject.get(JSON_TYPE_KEY).asString
                val icon = obj.asJsonObject.get(JSON_ICON_KEY).asString
                val shape = obj.asJsonObject.get(JSON_SHAPE_KEY).asString
                // An unknown shape name yields id 0, which gives a null stream and so a null
                // CuttingInfo for that shape.
                val res = getShapeResourceId(shape, TYPE_RAW)
                val stream = getInputStreamFromResource(res)
                // A type string that matches no ShapeType falls back to STAMP.
                ClippingShape(ShapeType.toEnum(type) ?: ShapeType.STAMP,
                    icon, shape, stream?.use { s -> getCuttingInfo(s) })
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun convertPathDataToPath(pathData: String): Path {
        // PathParser splits the commands and numbers and rethrows a parse error as
        // "Error in parsing <pathData>".
        return PathParser.createPathFromPathData(pathData)
    }

    fun getRectFromPath(path: Path): RectF {
        val rect = RectF()
        path.computeBounds(rect, true)
        return rect
    }

    fun getCuttingInfo(inputStream: InputStream): CuttingInfo?{
        try {
            val xpp = XmlPullParserFactory.newInstance().newPullParser()
            // A null encoding lets the parser detect the encoding from the XML itself.
            xpp.setInput(inputStream, null)
            var eventType = xpp.eventType
            var viewportWidth: Int? = null
            var viewportHeight: Int? = null
            var path: Path = Path()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // name is null for non-tag events, but it is only read under START_TAG.
                val tag = xpp.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (tag) {
                            "vector" -> {
                                // The default factory parser is not namespace-aware, so attributes
                                // are read by their full prefixed name. Values must be whole
                                // numbers such as 24, because toInt on "24.0" throws
                                // NumberFormatException, which is not caught here.
                                viewportWidth = xpp.getAttributeValue(null, "android:viewportWidth")?.toInt()
                                viewportHeight = xpp.getAttributeValue(null, "android:viewportHeight")?.toInt()
                            }
                            "path" -> {
                                val dt = xpp.getAttributeValue(null, "android:pathData")
                                dt?.let {
                                    val p = convertPathDataToPath(it)
                                    // Each path tag replaces the previous one, so a drawable with
                                    // three paths keeps only the third.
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
            // Both viewport attributes are required; if either is missing, the result is null even
            // when a path was parsed.
            if(viewportWidth != null && viewportHeight != null){
                return CuttingInfo(viewportWidth, viewportHeight, path)
            }
        } catch (e: XmlPullParserException) {
            // Malformed XML and read errors are logged, and the function returns null.
            DebugLog.out(e)
        } catch (e: IOException) {
            DebugLog.out(e)
        }
        return null
    }

    const val TYPE_RAW = "raw"
    const val TYPE_DRAWABLE = "drawable"

    fun getShapes(type: ShapeType): List<ClippingShape> {
        // Returns a new list that keeps the JSON item order.
        return shapes.filter { it.type ==  type }
    }

    fun getInputStreamFromResource(resId: Int): InputStream? {
        SPLApplication.applicationContext()?.let {
            // 0 is what getIdentifier returns when no resource matches, so it is treated as
            // absent.
            if (resId != 0) {
                return it.resources.openRawResource(resId)
            }
        }
        return null
    }

    @SuppressLint("DiscouragedApi")
    fun getShapeResourceId(resName: String, defType: String): Int {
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
