package jp.co.fenrovex.ic.photolayout.model.util

import android.text.format.DateFormat

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

/**
 * 日付時刻関連ユーティリティ
 */
object DateTimeUtil {
    /**
     * デフォルトのロケール(アプリ内言語でのフォーマットに失敗した場合に利用する)
     */
    private val defaultLocale: Locale = AppLanguageService.getInstance().defaultLocale

    /**
     * 過去の最小日時(1970-01-01T00:00Z)
     */
    val pastDate: ZonedDateTime = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC)

    /**
     * 未来の最大日時(9999-12-31T00:00Z)
     */
    val futureDate: ZonedDateTime = ZonedDateTime.of(
        LocalDate.of(9999, 12, 31),
        LocalTime.of(0, 0, 0),
        ZoneOffset.UTC
    )

    /**
     * 現在時刻
     *
     * @return ZonedDateTime
     */
    val now: ZonedDateTime
        get() = ZonedDateTime.now()

    /**
     * 現在時刻(UTC)
     *
     * @return ZonedDateTime
     */
    val utcNow: ZonedDateTime
        get() = ZonedDateTime.now(ZoneOffset.UTC)

    /**
     * エポックミリ秒を{@link ZonedDateTime}に変換する
     *
     * @param epochMillis エポックミリ秒
     * @param isUTC       タイムゾーンがUTCの場合はtrue, その他はfalse
     * @return ZonedDateTime?
     */
    private fun epochMillisToZonedDateTime(epochMillis: Long, isUTC: Boolean): ZonedDateTime? =
        try {
            val zoneId = if (isUTC) ZoneId.of("UTC") else ZoneId.systemDefault()
            Instant.ofEpochMilli(epochMillis).atZone(zoneId)
        } catch (e: Exception) {
            // Failures are logged and give null, which every epochMillis overload passes on.
            DebugLog.out(e)
            null
        }

    /**
     * 対象の日時が未来の最大日時かどうかを判定する
     *
     * @param dateTime 日時
     * @return Boolean
     *  futureDate -> true
     *  other      -> false
     */
    fun isFutureDate(dateTime: ZonedDateTime): Boolean {
        // ZonedDateTime equality also compares the zone. The same instant in another zone is not
        // equal, so only a UTC value built like futureDate matches.
        return (dateTime == futureDate)
    }

    /**
     * 指定したフォーマットでフォーマットするAPI
     *
     * ROOTロケールでフォーマットする
     *
     * @param format         フォーマットパターン
     * @return String?
     */
    fun format(value: ZonedDateTime, format: String): String? =
        try {
            // Locale.ROOT keeps names and digits the same whatever the device locale. A bad
            // pattern, or a field the value lacks, is logged and gives null.
            DateTimeFormatter.ofPattern(format, Locale.ROOT).format(value)
        } catch(e: Exception) {
            DebugLog.out(e)
            null
        }

    /**
     * 指定したフォーマットでフォーマットするAPI
     *
     * ROOTロケールでフォーマットする
     *
     * @param epochMillis エポックミリ秒
     * @param isUTC       タイムゾーンがUTCの場合はtrue, その他はfalse
     * @param format      フォーマットパターン
     * @return String?
     */
    fun format(epochMillis: Long, isUTC: Boolean = false, format: String): String? =
        epochMillisToZonedDateTime(epochMillis, isUTC)?.let { DateTimeUtil.format(it, format) }

    /**
     * 指定されたISOフォーマット(ISO_OFFSET_DATE_TIME)に変換する
     *
     * @param value {@link ZonedDateTime}
     * @return String?
     */
    fun isoFormat(value: ZonedDateTime): String? =
        try {
            // The output always carries the offset, and UTC is written as "Z".
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
        } catch(e: Exception) {
            DebugLog.out(e)
            null
        }

    /**
     * 指定されたISOフォーマット(ISO_OFFSET_DATE_TIME)に変換する
     *
     * @param epochMillis エポックミリ秒
     * @param isUTC       タイムゾーンがUTCの場合はtrue, その他はfalse
     * @return String?
     */
    fun isoFormat(epochMillis: Long, isUTC: Boolean = false): String? =
        epochMillisToZonedDateTime(epochMillis, isUTC)?.let { isoFormat(it) }

    /**
     * ISOフォーマットの文字列をLocalizedDate形式のフォーマットに変換
     *
     * @param isoString ISOフォーマットの日時文字列
     * @param style     FormatStyle:デフォルトはMEDIUM
     * @return String?
     */
    fun formatLocalDate(isoString: String?, style: FormatStyle = FormatStyle.MEDIUM,
                        isDateTime: Boolean = false): String? {
        // Null or empty input returns null without logging. A parse failure is logged and returns
        // null.
        if (isoString.isNullOrEmpty()) {
            return null
        }
        return try {
            // ZonedDateTime.parse needs an offset or zone in the text, so date-only or local
            // strings fail here.
            formatLocalDate(ZonedDateTime.parse(isoString), style, isDateTime)
        } catch (e: Exception) {
            DebugLog.out(e)
            null
        }
    }

    /**
     * {@link ZonedDateTime}をLocalizedDate形式のフォーマットに変換
     *
     * ロケールはアプリ内言語設定
     * @param value    {@link ZonedDateTime}
     * @param style    FormatStyle
     * @return String?
     */
    fun formatLocalDate(value: ZonedDateTime, style: FormatStyle, isDateTime: Boolean): String? =
        toSystemLocalDateTime(value)?.toLocalDateTime()?.let { formatLocalDate(it, style, isDateTime) }

    /**
     * エポックミリ秒をLocalizedDate形式の文字列に変換
     *
     * エポックミリ秒は、アプリ内言語設定に基づいたロケールでフォーマットする。
     * LocalizedDateは、世界のロケールごとに合ったフォーマットに自動調整する
     * @param epochMillis エポックミリ秒
     * @param isUTC       タイムゾーンがUTCの場合はtrue, その他はfalse
     * @param style       FormatStyle:デフォルトはMEDIUM
     * @return String?
     */
    fun formatLocalDate(epochMillis: Long, isUTC: Boolean = false, style: FormatStyle = FormatStyle.MEDIUM,
                        isDateTime: Boolean = false):String? =
        epochMillisToZonedDateTime(epochMillis, isUTC)?.let { formatLocalDate(it, style, isDateTime) }

    /**
     * エポックミリ秒を年月形式の文字列に変換
     *
     * @param epochMillis エポックミリ秒
     * @param isUTC       タイムゾーンがUTCの場合はtrue, その他はfalse
     * @return String?
     */
    fun formatYearMonth(epochMillis: Long, isUTC: Boolean = false): String? =
        epochMillisToZonedDateTime(epochMillis, isUTC)?.let {
            formatYearMonth(it)
        }

    /**
     * {@link ZonedDateTime}を年月形式の文字列に変換
     *
     * ロケールはアプリ内言語設定
     * @param value {@link ZonedDateTime}
     * @return String?
     */
    fun formatYearMonth(value: ZonedDateTime): String? =
        toSystemLocalDateTime(value)?.toLocalDateTime()?.let {
            // UTC values are moved to the system zone before the zone is dropped. Values in any
            // other zone keep their own wall-clock time.
            formatYearMonth(it)
        }

    /**
     * {@link LocalDateTime}を年月形式の文字列に変換
     *
     * ロケール未指定の場合はアプリ内言語設定、失敗した場合はデフォルトのロケールを利用する
     * @param date {@link LocalDateTime}
     * @param locale Locale?
     * @return String?
     */
    private fun formatYearMonth(
        date: LocalDateTime,
        locale: Locale? = null
    ): String? = try {
        // getBestDateTimePattern turns the "yyyy MMM" skeleton into the locale's own order and
        // separators, so year and month order follows the locale.
        val currentLocale = locale ?: AppLanguageService.getInstance().currentLocale
        date.format(
            DateTimeFormatter.ofPattern(
                DateFormat.getBestDateTimePattern(currentLocale, "yyyy MMM"),
                currentLocale
            )
        )
    } catch (e: Exception) {
        DebugLog.out(e)
        // Retries once with defaultLocale. The retry passes a non-null locale, so a second failure
        // returns null and does not recurse again.
        if (null == locale) formatYearMonth(date, defaultLocale) else null
    }

    /**
     * {@link LocalDateTime}をLocalizedDate形式のフォーマットに変換
     *
     * ロケール未指定の場合はアプリ内言語設定、失敗した場合はデフォルトのロケールを利用する
     * @param date    {@link LocalDateTime}
     * @param style   FormatStyle
     * @param range   ロケール
     * @return String?
     */
    private fun formatLocalDate(date: LocalDateTime, style: FormatStyle, isDateTime: Boolean,  range: Locale? = null): String? =
        try {
            // With FULL or LONG, the localized time part needs a zone that LocalDateTime lacks.
            // Formatting then throws in both locales and ends in null.
            val formatter = if (isDateTime) {
                DateTimeFormatter.ofLocalizedDateTime(style)
            } else {
                DateTimeFormatter.ofLocalizedDate(style)
            }
            date.format(formatter.withLocale(range ?: AppLanguageService.getInstance().currentLocale))
        } catch (e: Exception) {
            DebugLog.out(e)
            //アプリ内言語による変換に失敗した場合、デフォルトで処理する
            if (null == range) {
                // Same single retry as formatYearMonth. A non-null range stops further recursion.
                formatLocalDate(date, style, isDateTime, defaultLocale)
            } else {
                null
            }
        }
}
