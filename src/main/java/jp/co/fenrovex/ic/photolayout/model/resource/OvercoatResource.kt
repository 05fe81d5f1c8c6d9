/*
 * Locates overcoat assets for the paper size saved in preferences. File names are composed from
 * the overcoat type, the colour and the paper ID. It then loads a print binary from assets or a
 * preview bitmap from drawables. Every public method re-reads the paper ID, so results follow the
 * current preference. Each returns null or an empty list when no application context or paper ID
 * is available.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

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
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResourceKt.getResourceName
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResourceKt.getUnsupportedOvercoat
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

object OvercoatResource {

    private const val FILE_PREFIX = "oc"
    private const val DEF_TYPE = "drawable"

    /**
     * オーバーコートファイル名を取得する(バイナリ)
     */
    private fun getBinaryFileName(type: OvercoatType): String? {
        // Example: Snow gives oc_002_prtbin_<paper token>. For qxSquare only, the alignment token
        // follows with no separator, and .bin is appended last.
        return SPLApplication.applicationContext()?.let { context ->
            val preferences = Preferences.getInstance(context)
            val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID))
            paperId?.let {
                val builder = StringBuilder(FILE_PREFIX)
                builder.append("_" + type.getResourceName())     // オーバーコート種類
                builder.append("_prtbin")                           // 用途識別子(印刷用, バイナリ)
                builder.append("_" + getResourceName(paperId))      // 用紙ID
                // Only square paper varies by alignment; if no alignment is stored, that part is
                // omitted.
                if (paperId == PaperId.qxSquare) {                  // 用紙がスクエアの場合
                    val alignment =                                 // レイアウトアライメント
                        ImagePosition.toEnum(preferences.loadString(PreferenceKeys.IMAGE_ALIGNMENT))
                    alignment?.let {
                        builder.append(getResourceName(it))
                    }
                }
                builder.append(".bin")                              // 拡張子(バイナリ)
                builder.toString()
            }
        }
    }


    /**
     * ファイル拡張子なしのオーバーコートファイル名を取得する(画像)
     */
    private fun getImageFileName(type: OvercoatType, color: OvercoatColor): String? {
        // No extension or alignment part here because the name is looked up as a drawable
        // resource; e.g. Star with WHITE gives oc_003_prtprvwht_<paper token>.
        return SPLApplication.applicationContext()?.let { context ->
            val preferences = Preferences.getInstance(context)
            val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID))
            paperId?.let {
                val builder = StringBuilder(FILE_PREFIX)
                builder.append("_" + type.getResourceName())     // オーバーコート種類
                // With BLANK the empty token still adds its underscore, producing a double
                // underscore before the paper token.
                builder.append("_" + color.getResourceName())       // 色識別子
                builder.append("_" + getResourceName(paperId))      // 用紙ID
                builder.toString()
            }
        }
    }

    /**
     * オーバーコートデータロード
     */
    fun getOvercoatBinary(type: OvercoatType?): Pair<String, ByteArrayOutputStream?>? {
        // A null type or an unbuildable name returns null. A name whose file fails to load returns
        // that name paired with a null stream.
        type?.let { overcoatType ->
            var overcoatBin: ByteArrayOutputStream? = null
            val name = getBinaryFileName(type)
            name?.let {
                SPLApplication.applicationContext()?.let { context ->
                    try {
                        // バイナリ読み出し
                        val ins = context.assets.open("binary/$it")
                        // ByteArrayOutputStream 経由で書き出し
                        val opStream = ByteArrayOutputStream()
                        ins.copyTo(opStream)
                        ins.close()
                        // Assigned only after the whole copy succeeds, so a failed read never
                        // yields a partial stream.
                        overcoatBin = opStream
                    } catch (e: Exception) {
                        // 無視
                        DebugLog.out(e)
                    }
                }
                return (Pair(name, overcoatBin))
            }
        }
        return null
    }

    /**
     * オーバーコート画像取得
     */
    @SuppressLint("DiscouragedApi")
    fun getOvercoatImage(type: OvercoatType?, color: OvercoatColor): Bitmap? {
        // Returns null for a null type or when no context or paper ID exists; a NotFoundException
        // is logged and also gives null.
        type?.let { overcoatType ->
            val context = SPLApplication.applicationContext() ?: return null
            getImageFileName(overcoatType, color)?.let { filename ->
                return try {
                    val resId =
                        context.resources.getIdentifier(filename, DEF_TYPE, context.packageName)
                    BitmapFactory.decodeResource(context.resources, resId)
                } catch (e: Resources.NotFoundException) {
                    DebugLog.out(e)
                    null
                }
            }
        }
        return null
    }

    /**
     * Starts from every OvercoatType in declaration order and drops those that
     * getUnsupportedOvercoat lists for the saved paper. Without a context or paper ID the list is
     * empty.
     */
    fun getSupportedOvercoatTypes(): List<OvercoatType> {
        SPLApplication.applicationContext()?.let { context ->
            val preferences = Preferences.getInstance(context)
            val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID))
            paperId?.let {
                val unsupported = getUnsupportedOvercoat(paperId)
                val supported = mutableListOf<OvercoatType>()

                OvercoatType.entries.forEach {
                    if (!unsupported.contains(it)) {
                        supported.add(it)
                    }
                }

                return supported
            }
        }
        return mutableListOf()
    }

}
