package jp.co.fenrovex.ic.photolayout.model.layout

/**
 * 分割レイアウトでのページの位置（列・行、0始まり）.
 */
data class SplitInfo(
    val column: Int,
    val row: Int,
)
