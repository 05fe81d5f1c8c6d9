/*
 * Pairs a paper ID with the crop sizes offered on that paper.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import jp.co.fenrovex.ic.photolayout.model.printer.PaperId

data class FreeSizeInfo(
    val id: PaperId, // 用紙ID
    val cropSizeList: MutableList<CropSize> = mutableListOf() // 指定サイズリスト
)
