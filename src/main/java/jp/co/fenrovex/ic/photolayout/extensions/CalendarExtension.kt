package jp.co.fenrovex.ic.photolayout.extensions

import java.util.Calendar

val Calendar.day: Int
    get() = get(Calendar.DAY_OF_MONTH)
val Calendar.month: Int
    get() = get(Calendar.MONTH)
val Calendar.year: Int
    get() = get(Calendar.YEAR)

/**
 * Moves the time to 23:59:59.000 on the same date.
 */
fun Calendar.clearTime(): Calendar {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 0)
    return this
}
