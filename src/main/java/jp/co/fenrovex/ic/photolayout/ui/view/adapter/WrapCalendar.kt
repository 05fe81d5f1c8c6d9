/*
 * Pairs a calendar cell's label and optional time with its kind flags.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

data class WrapCalendar(
    val text: String,
    val timeInMillis: Long?,
    val isFutureDay: Boolean = false,
    val type: CalendarItemType = CalendarItemType.DAY_OF_MONTH
)
