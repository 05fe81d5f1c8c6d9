/*
 * Finds the overcoat preview image and print binary for the paper saved in preferences, and lists
 * the overcoat types that paper supports. Both loaders build a name from OvercoatType and
 * OvercoatColor fragments plus the paper's resource name. Images are then loaded from drawables
 * and binaries from the assets' binary folder. Each call re-reads PAPER_ID, and IMAGE_ALIGNMENT as
 * well for qxSquare, so the paper must be stored before these are called.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory

object OvercoatResource {

    private const val DEF_TYPE = "drawable"

    private const val FILE_PREFIX = "oc"

    @SuppressLint("DiscouragedApi")
    fun getOvercoatImage(type: OvercoatType?, color: OvercoatColor): Bitmap? {
        type ?: return null
        val context = SPLApplication.applicationContext() ?: return null
        // A null type, a missing context or an unknown stored paper all return null before any
        // lookup.
        val resourceName = getImageFileName(type, color) ?: return null
        val id = try {
            context.resources.getIdentifier(
                resourceName,
                DEF_TYPE, context.packageName
            )
        } catch (e: Resources.NotFoundException) {
            DebugLog.out(e)
            return null
        }
        return BitmapFactory.decodeResource(
            context.resources,
            id
        )
    }

    /**
     * The pair keeps the file name even when there is no context or reading fails; only the stream
     * part is null then.
     */
    fun getOvercoatBinary(type: OvercoatType?): Pair<String, ByteArrayOutputStream?>? {
        type?: return null
        val fileName = getBinaryFileName(type) ?: return null
        val context = SPLApplication.applicationContext()
        val data = if (context != null) {
            try {
                val stream = context.assets.open("binary/" + fileName)
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                var read: Int
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while (stream.read(buffer).also { read = it } >= 0) {
                    output.write(buffer, 0, read)
                }
                stream.close()
                output
            } catch (e: Exception) {
                DebugLog.out(e)
                null
            }
        } else null
        return Pair(fileName, data)
    }

    private fun getBinaryFileName(type: OvercoatType): String? {
        val context = SPLApplication.applicationContext() ?: return null
        val preferences = Preferences.getInstance(context)
        val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID)) ?: return null

        // Example: Snow on a paper whose resource name is P gives oc_002_prtbin_P.bin.
        val name = StringBuilder(FILE_PREFIX)
        val type = "_" + type.getResourceName()
        name.append(type)
        name.append("_prtbin")
        val paper = "_" + getResourceName(paperId)
        name.append(paper)
        // Only qxSquare adds a part for the saved image alignment, appended with no separator just
        // before .bin; an unreadable alignment leaves it out.
        if (paperId == PaperId.qxSquare) {
            val loadString = preferences.loadString(PreferenceKeys.IMAGE_ALIGNMENT)
            ImagePosition.toEnum(loadString)?.let {
                val position = getResourceName(it)
                name.append(position)
            }
        }
        name.append(".bin")
        return name.toString()
    }

    private fun getImageFileName(type: OvercoatType, color: OvercoatColor): String? {
        val context = SPLApplication.applicationContext() ?: return null
        val preferences = Preferences.getInstance(context)
        val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID)) ?: return null
        // Example: Star with WHITE gives oc_003_prtprvwht_ plus the paper's name, while BLANK adds
        // an empty fragment, leaving two underscores in a row.
        return FILE_PREFIX + "_" + type.getResourceName() + "_" + color.getResourceName() + "_" + getResourceName(paperId)
    }

    fun getSupportedOvercoatTypes(): List<OvercoatType> {
        val context = SPLApplication.applicationContext() ?: return ArrayList()
        val preferences = Preferences.getInstance(context)
        val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID)) ?: return ArrayList()
        val printerResources = PrinterResourcesFactory.create(context)
        // If the printer resources or the non-support list are null, the result is an empty list,
        // not all types. Otherwise every type not listed for this paper is kept, in declaration
        // order.
        val nonSupportList = printerResources?.getNonSupportOvercoat(paperId)
        val list = nonSupportList?.let {
            OvercoatType.entries.filter { type -> !nonSupportList.contains(type) }
        }
        return list ?: ArrayList()    }
}
