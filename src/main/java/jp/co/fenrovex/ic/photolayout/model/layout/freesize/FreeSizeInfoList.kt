/*
 * Top-level holder for the crop size entries of all papers.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

data class FreeSizeInfoList(
    val papers: MutableList<FreeSizeInfo> = mutableListOf() // Jsonから読み込む指定サイズリスト
)
