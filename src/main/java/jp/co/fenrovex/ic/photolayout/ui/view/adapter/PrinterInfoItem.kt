/*
 * Describes one printer info row; defaults to a cell without icon or action.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

data class PrinterInfoItem(
    val title: Int,
    val isEnable: Boolean,
    val icon: Int? = null,
    val type: PrinterInfoItemViewType = PrinterInfoItemViewType.CELL,
    val action: (() -> Unit)? = null
)
