package jp.co.fenrovex.ic.photolayout.model.printer

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import kotlinx.parcelize.Parcelize

/**
 * プリント可能機能情報クラス
 * @details SupportPaperに対するプリントモードを指定する。
 * @param printMode プリントモード。@ref PrintMode
 * @param maxSelectableImageCount 素材選択可能最大数
 * @param maxPrintCount プリント可能最大数
 * @param decorations プリント可能デコレーション。
 */
@Parcelize
data class SupportPrintMode(@SerializedName("print_mode") val printMode: PrintMode,
                       @SerializedName("max_selectable_image_count") val maxSelectableImageCount: Int,
                       @SerializedName("max_print_count") val maxPrintCount: Int,
                       @SerializedName("support_decoration") val decorations: List<Decoration>
): Parcelable
