/*
 * Calendar field shortcuts and conversions from epoch milliseconds, using Calendar.getInstance's
 * default zone and locale.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import java.util.Calendar

val Calendar.day: Int
    get() = get(Calendar.DAY_OF_MONTH)
/**
 * MONTH is zero-based, so January is 0.
 */
val Calendar.month: Int
    get() = get(Calendar.MONTH)
val Calendar.year: Int
    get() = get(Calendar.YEAR)

/**
 * Moves the time to 23:59:59.000 of the same day, mutating this calendar in place and returning it
 * for chaining.
 */
fun Calendar.clearTime(): Calendar {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 0)
    return this
}

fun Long.toCalendar(): Calendar {
    return Calendar.getInstance().apply { timeInMillis = this@toCalendar }
}

/**
 * Moves the time to the start of its month (day 1, 00:00:00.000).
 */
fun Long.clearDayOfMonth(): Long {
    return toCalendar().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
