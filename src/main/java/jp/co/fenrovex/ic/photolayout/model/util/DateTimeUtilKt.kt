/*
 * Converts between strings, epoch milliseconds and ZonedDateTime values in UTC or in the device
 * zone, and compares dates with today in the device zone. The parsers return null for an empty
 * receiver without logging. A failed parse or conversion is logged and also becomes null.
 * toSystemLocalDateTime is internal and moves only UTC-zoned values into the system zone, leaving
 * every other zone as it is.
 */
package jp.co.fenrovex.ic.photolayout.model.util

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.regex.Pattern

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

fun String.dateTimeToEpochMillis(): Long? {
    try {
        // Takes the first run of digits anywhere in the text, so "id42x7" gives 42. Text with no
        // digits gives null, and a run too long for a Long throws NumberFormatException, which is
        // logged and returns null.
        val p = Pattern.compile("\\d+")
        val m = p.matcher(this)

        // 文字列中の最初の数字部分を検索
        val result = if (m.find(0)) m.group().toLong() else null
        return result
    } catch (e: Exception) {
        DebugLog.out(e)
        return null
    }
}

/**
 * ローカルタイムで今日より過去かどうか
 *
 * @return Boolean
 */
fun ZonedDateTime.isBeforeTodayLocal(): Boolean {
    // Both sides become calendar dates in the system zone, so only the date counts and not the
    // time of day.
    val localDate = this.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
    // LocalDateとして比較
    return localDate.isBefore(LocalDate.now(ZoneId.systemDefault()))
}

/**
 * ローカルタイムでの基準日が今日かどうか
 *
 * @return Boolean
 */
fun ZonedDateTime.isTodayLocal() =
    this.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate() == LocalDate.now(ZoneId.systemDefault())

/**
 * 指定したZonedDateTimeがUTCの日時かどうかを判定するユーティリティ
 *
 * @param time {@link ZonedDateTime}
 * @return Boolean UTCの場合はtrue, その他はfalse
 */
private fun isUTC(time: ZonedDateTime) =
    time.zone == ZoneId.of("UTC") ||
            time.zone.id == "Z" ||
            time.zone.id == "+00:00"

/**
 * {@link ZonedDateTime}から Epoch時間(ミリ秒)に変換する
 *
 * @return Long?
 */
fun ZonedDateTime.toLocalEpochMilli(): Long? =
    try {
        val targetDateTime = this
        // Changing the zone keeps the instant, so the milliseconds equal the receiver's own epoch
        // value.
        val localDateTime = targetDateTime.withZoneSameInstant(ZoneId.systemDefault())
        localDateTime.toInstant().toEpochMilli()
    } catch (e: Exception) {
        DebugLog.out(e)
        null
    }

/**
 * UTCからシステムが利用しているローカルの{@link ZonedDateTime}に変換する
 *
 * @param time {@link ZonedDateTime}
 * @return ZonedDateTime?
 */
internal fun toSystemLocalDateTime(time: ZonedDateTime): ZonedDateTime? =
    try {
        // Matches the region "UTC" and ZoneOffset.UTC, whose id is "Z"; other zero-offset IDs such
        // as "GMT" are not matched and come back unchanged.
        if (isUTC(time)) {
            time.withZoneSameInstant(ZoneId.systemDefault())
        } else {
            time
        }
    } catch (e : Exception) {
        DebugLog.out(e)
        null
    }

/**
 * {@link ZonedDateTime}からUTCの日時に変換する
 *
 * @return ZonedDateTime?
 */
fun ZonedDateTime.toUTCDateTime(): ZonedDateTime? =
    try {
        // The same instant seen in the "UTC" region, so 09:00+09:00 becomes 00:00 UTC.
        this.withZoneSameInstant(ZoneId.of("UTC"))
    } catch (e : Exception) {
        DebugLog.out(e)
        null
    }

/**
 * ISOフォーマットの文字列からZonedDateTimeに変換する
 *
 * @receiver フォーマット済のISO文字列(例:2023-10-13T01:34:10.627768000Z)
 * @return ZonedDateTime
 */
fun String.toZonedDateTime() : ZonedDateTime? {
    var ret: ZonedDateTime? = null

    val time = this

    // An empty receiver skips parsing and returns null without logging.
    if (time.isNotEmpty()) {
        try {
            // ZonedDateTime.parse expects ISO text with an offset, optionally followed by a
            // bracketed zone ID; text without an offset fails and is logged.
            ret =  ZonedDateTime.parse(time)
        } catch (e : Exception) {
            DebugLog.out(e)
        }
    }

    return ret
}

/**
 * 指定フォーマットの文字列を指定タイムゾーンでZonedDateTimeに変換する
 *
 * @receiver 指定フォーマットの日時文字列
 * @param format 日付のフォーマットパターン
 * @param timezone タイムゾーンID
 * @return ZonedDateTime
 */
fun String.toZonedDateTimeWithTimezone(format: String, timezone: String) : ZonedDateTime? {
    var ret: ZonedDateTime? = null

    val time = this

    if (time.isNotEmpty()) {
        try {
            // An unknown timezone ID or a bad pattern throws here, and text that doesn't match the
            // pattern throws at the parse; each case ends in null.
            val formatter = DateTimeFormatter.ofPattern(format, Locale.ROOT)
                .withZone(ZoneId.of(timezone))

            ret =  ZonedDateTime.parse(time, formatter)
        } catch (e : Exception) {
            DebugLog.out(e)
        }
    }

    return ret
}

/**
 * 指定フォーマットでZonedDateTimeに変換する
 *
 * @receiver 指定フォーマットの日時文字列
 * @param format 日付のフォーマット
 * @param utc 指定する時刻がUTCかどうか(デフォルトはtrue)
 * @return ZonedDateTime
 */
fun String.toZonedDateTime(format : String, utc : Boolean = true) : ZonedDateTime? {
    var ret: ZonedDateTime? = null

    val time = this

    if (time.isNotEmpty()) {
        try {
            // The zone is attached to the formatter, so text with no zone or offset is read as UTC
            // when utc is true and in the device zone otherwise.
            val formatter = if (utc) {
                DateTimeFormatter.ofPattern(format, Locale.ROOT).withZone(ZoneId.of("UTC"))
            } else {
                DateTimeFormatter.ofPattern(format, Locale.ROOT).withZone(ZoneId.systemDefault())
            }

            // A date-only pattern fails as ZonedDateTime, so the fallback starts the day at
            // midnight in the formatter's zone.
            ret = try {
                // 年月日時分秒がある場合はZonedDateTimeとして取得
                ZonedDateTime.parse(time, formatter)
            } catch (e: DateTimeParseException) {
                // 年月日のみの場合はLocalDate#atStartOfDay()でフォーマッタのタイムゾーンの時刻に変換
                LocalDate.parse(time,formatter).atStartOfDay(formatter.zone)
            }
        } catch (e : Exception) {
            // This is reached when the pattern is invalid or when both the full parse and the
            // date-only fallback fail, so the result stays null.
            DebugLog.out(e)
        }
    }

    return ret
}
