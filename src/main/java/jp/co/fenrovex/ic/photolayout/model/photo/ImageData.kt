package jp.co.fenrovex.ic.photolayout.model.photo

import android.graphics.Bitmap
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CorrectionInfo

/**
 * 画像データ
 */
data class ImageData(

	/** 画像 */
	val image: Bitmap,

	/** 画像情報 */
	val correctionInfo: CorrectionInfo,

	/** filterName */
	val filterName: String,

)
