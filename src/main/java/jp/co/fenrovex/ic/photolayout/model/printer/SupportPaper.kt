package jp.co.fenrovex.ic.photolayout.model.printer

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 対応用紙情報クラス
 * @param paperId プリント用紙
 * @param printImageSize 用紙サイズ
 * @param maxHistoryCount 最大履歴枚数
 * @param supportPrintModes 印刷モード情報。
 */
@Parcelize
data class SupportPaper (@SerializedName("paper") val paperId: PaperId,
                    @SerializedName("print_image_type") val printImageSize: PrintImageSize,
                    @SerializedName("max_history_count") val maxHistoryCount: Int,
                    @SerializedName("support_print_mode") val supportPrintModes: List<SupportPrintMode>
): Parcelable
