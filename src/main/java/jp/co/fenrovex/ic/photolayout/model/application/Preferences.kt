/*
 * Keeps every app setting as a string in one private SharedPreferences file, behind a singleton
 * made by getInstance. modifiedPreferenceKey decides the stored name of each key: app-wide keys
 * use their name as is, printer keys add the current printer id in front, and print-mode keys add
 * printer id, paper id and printMode. Booleans are stored as BoolValues strings and dates as ISO
 * UTC strings. initialize works out the version-up flags from the last launch version. When the
 * stored preference version is old it migrates legacy keys, converting first and deleting after,
 * then fills in locale, UUID and preference version. The companion holds the shared
 * SharedPreferences and the launch-info flag, and printMode must be set before print-mode keys are
 * read or written.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.extensions.majorMinorVersion
import jp.co.fenrovex.ic.photolayout.extensions.majorVersion
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.toUTCDateTime
import jp.co.fenrovex.ic.photolayout.model.util.toZonedDateTime
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * アプリで使用している設定情報をまとめたクラス.
 */
class Preferences private constructor() {

    /**
     * Suffixes of legacy per-printer keys. convertPrinterTypePrefix copies their values unchanged
     * to printer-scoped keys, and deletePrinterKey deletes them afterwards.
     */
    private val replacePrinterKeys = listOf(
        "FirmUpdateSkipVersion",
        "BorderColor",
        "FillDots",
        "DateType"
    )

    // region properties

    var lastLaunchVersion: String? = null
        /**
         * Set in initialize from RECENT_LAUNCH_VERSION. It falls back to that key's default when
         * no launch was ever recorded.
         */
        private set

    /**
     * True when the version literal used in initialize compares greater than the stored version,
     * for example stored "4.3.1" against "4.4.0".
     */
    var isAppVersionUp = false
        private set

    /**
     * Compares only major.minor, so a patch-only step such as 4.4.0 from 4.4.1-style differences
     * leaves this false, while 4.3.x to 4.4.0 sets it true.
     */
    var isFunctionVersionUp = false
        private set

    /**
     * Compares only the major part, so 4.3.1 to 4.4.0 leaves this false.
     */
    var isMajorVersionUp = false
        private set

    /**
     * Null when no launch date is stored or the stored text fails to parse; the parse error is
     * only logged.
     */
    var lastLaunchDateTime: Date? = null
        private set

    /**
     *　印刷情報を設定するための印刷モード情報
     * */
    var printMode: PrintMode? = null

    var shouldShowsUpdateMessage: Boolean = false

    // endregion properties

    // region public methods

    private fun convertOldVersion() {
        // An empty value (no version stored yet) or a number below CURRENT_PREFERENCE_VERSION
        // means the data is old. For example "" or "0" triggers migration, while "1" skips it.
        val current = loadString(PreferenceKeys.PREFERENCE_VERSION)
        val isCurrent = current.isNotEmpty() && current.toInt() >= CURRENT_PREFERENCE_VERSION
        // Conversion must come before deletion, because convertSavedData reads the legacy keys
        // that deleteOldData removes.
        if (!isCurrent) {
            convertSavedData()
            deleteOldData()
        }
    }

    /**
     * Rewrites legacy data in place. Dates in yyyyMMddHHmmss form are re-saved as ISO UTC, and
     * text that does not parse in that form, such as an empty or already converted value, is left
     * alone.
     */
    private fun convertSavedData() {
        // 日時の保存形式を変換
        loadString(PreferenceKeys.RECENT_LAUNCH_DATE_TIME)
            .toZonedDateTime("yyyyMMddHHmmss")?.let { date ->
                save(PreferenceKeys.RECENT_LAUNCH_DATE_TIME, date)
            }
        // Same conversion for the notify time, with the extra argument passed to toZonedDateTime.
        loadString(PreferenceKeys.VERSION_UP_NOTIFY_TIME)
            .toZonedDateTime("yyyyMMddHHmmss", false)?.let { date ->
                save(PreferenceKeys.VERSION_UP_NOTIFY_TIME, date)
            }
        // 旧キーの値を新しいキーへ移行
        preferences?.getString("LocaleInfo", null)?.let { oldValue ->
            preferences?.edit { remove("LocaleInfo")?.apply() }
            // The legacy key is removed first and its value is then stored under the new key, so
            // the value survives only under PESP_LOCALE_INFO.
            save(PreferenceKeys.PESP_LOCALE_INFO, oldValue)
        }
        preferences?.getString("AppUuid", null)?.let { oldValue ->
            preferences?.edit { remove("AppUuid")?.apply() }
            // Same move for the UUID; nothing is written when the legacy key is absent.
            save(PreferenceKeys.PESP_UUID, oldValue)
        }
        // Boolean で保存していた値を文字列で保存し直す
        val isSavePrintHistoryKey = PreferenceKeys.IS_SAVE_PRINT_HISTORY.key
        // getBoolean falls back to true, so the let block runs even when the key was never stored,
        // and true is then saved as a BoolValues string.
        preferences?.getBoolean(isSavePrintHistoryKey, true)?.let { oldValue ->
            preferences?.edit { remove(isSavePrintHistoryKey)?.apply() }
            save(PreferenceKeys.IS_SAVE_PRINT_HISTORY, oldValue)
        }
        // プリンター設定の移行
        convertPrinterType()
        // convertPrinterType runs first and sets the selected printer. The later steps pass each
        // printer id explicitly, so they do not depend on that selection.
        convertPrinterSetting()
        // プリンター種別のプレフィックス付きキーを移行
        convertPrinterTypePrefix()
    }

    /**
     * Maps the legacy "PrinterType" string to a printer id. When the string is absent, unknown or
     * has no printerId, PRINTER_ID stays as it is.
     */
    private fun convertPrinterType() {
        OldPrinterType.toEnum(preferences?.getString("PrinterType", null))
            ?.printerId?.let {
                save(PreferenceKeys.PRINTER_ID, it.id)
            }
    }

    /**
     * For each legacy printer type that has a printerId, reads its prefixed legacy settings, maps
     * each through its old enum and writes the result under printerId.id + key.
     */
    private fun convertPrinterSetting() {
        OldPrinterType.entries.forEach {
            it.printerId?.let { printerId ->
                // 用紙種類の移行
                preferences?.getString(it.keyPrefix + "PaperType", null)
                    ?.let { toString ->
                        OldPaperType.toEnum(toString)?.let { paperType ->
                            paperType.paperId?.let { paperId ->
                                save(printerId, PreferenceKeys.PAPER_ID, paperId.value)
                            }
                            // One legacy paper type can give both a paper id and an image
                            // alignment, and each is saved only if present.
                            paperType.imagePosition?.let { imagePosition ->
                                save(printerId, PreferenceKeys.IMAGE_ALIGNMENT, imagePosition.value)
                            }
                        }
                    }
                // フチなし設定の移行
                preferences?.getString(it.keyPrefix + "Borderless", null)
                    ?.let { border ->
                        val pageBorder = if(BoolValues.toBoolValues(border).bool) {
                            // Any legacy Borderless value that resolves to a true BoolValues gives
                            // Borderless; any other value gives that printer's default bordered
                            // setting.
                            PageBorder.Borderless
                        } else {
                            PageBorder.getDefaultBordered(printerId)
                        }
                        // BorderWidthType is handled next and writes the same key, so when both
                        // legacy values exist the width type overwrites this one, provided it maps
                        // to a pageBorder.
                        save(printerId, PreferenceKeys.BORDER_WIDTH_TYPE, pageBorder.value)
                    }
                // フチ幅の移行
                preferences?.getString(it.keyPrefix + "BorderWidthType", null)
                    ?.let { borderWidthType ->
                        BorderWidthType.toEnum(borderWidthType)?.let { bwt ->
                            bwt.pageBorder?.let { pageBorder ->
                                save(printerId, PreferenceKeys.BORDER_WIDTH_TYPE, pageBorder.value)
                            }
                        }
                    }
                // 印刷仕上げの移行
                preferences?.getString(it.keyPrefix + "PrintFinishType", null)
                    ?.let { toString ->
                        OldPrintFinishValues.toEnum(toString)?.let { oldValue ->
                            oldValue.surfaceFinish?.let { surfaceFinish ->
                                save(
                                    printerId,
                                    PreferenceKeys.PRINT_FINISH_TYPE,
                                    surfaceFinish.value
                                )
                            }
                        }
                    }
                // 自動補正の移行
                preferences?.getString(it.keyPrefix + "AutoCorrectionOnPrinterSide", null)
                    ?.let { toString ->
                        OldOnOffValues.toEnum(toString)?.let { oldValue ->
                            oldValue.boolValues?.let { boolValues ->
                                save(
                                    printerId,
                                    PreferenceKeys.AUTO_CORRECTION_ON_PRINTER_SIDE,
                                    boolValues.value
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Copies each replacePrinterKeys value to printerId.id + key. A suffix is only copied when
     * PreferenceKeys.toEnum recognises it.
     */
    private fun convertPrinterTypePrefix() {
        OldPrinterType.entries.forEach { oldPrinterType ->
            oldPrinterType.printerId?.let { printerId ->
                replacePrinterKeys.forEach { suffix ->
                    preferences?.getString(oldPrinterType.keyPrefix + suffix, null)?.let { value ->
                        PreferenceKeys.toEnum(suffix)?.let { key ->
                            save(printerId, key, value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when no walkthrough version is recorded or the recorded one is not a number.
     * Otherwise it is true only if the recorded version is older: with current 1, stored "0" gives
     * true and stored "1" gives false.
     */
    fun isNeedDisplayWalkthrough() =
        loadString(PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION).toIntOrNull()
            ?.let { recentDisplayWalkthroughVersion ->
                CURRENT_WALKTHROUGH_VERSION > recentDisplayWalkthroughVersion
            } ?: true

    /**
     * Records launch version, current time and walkthrough version once per process. Because of
     * this, isNeedDisplayWalkthrough returns false afterwards, so call it first if it is needed.
     */
    fun updateAppInfo() {
        if (!isUpdateAppLaunchInfo) {
            save(PreferenceKeys.RECENT_LAUNCH_VERSION, "4.4.0")
            save(PreferenceKeys.RECENT_LAUNCH_DATE_TIME, DateTimeUtil.now)
            save(PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION, CURRENT_WALKTHROUGH_VERSION.toString())
        }
        // The flag lives in the companion, so later calls on the same instance skip the saves.
        isUpdateAppLaunchInfo = true
    }

    fun reset(key: PreferenceKeys) {
        // Writes the default under the currently scoped key only, which means the current printer,
        // paper and mode.
        save(key, key.defaultValue)
    }

    /**
     * Resets a key in every scope.
     */
    fun resetAll(key: PreferenceKeys) {
        when (key.saveUnit) {
            SaveUnit.APPLICATION -> {
                // App-wide keys have one entry, so a plain reset is enough.
                reset(key)
            }
            SaveUnit.PRINTER,
            SaveUnit.PRINT_MODE-> {
                loadAll(key).forEach {
                    // Scoped keys are deleted in every printer, paper and mode combination, so
                    // later loads fall back to defaultValue.
                    remove(it.key)
                }
            }
        }
    }

    /**
     * 現在の設定がデフォルト値かを判断する
     */
    fun isDefaultValue(key: PreferenceKeys): Boolean{
        // Checks only the current scope, and an unset key counts as default.
        return loadString(key) == key.defaultValue
    }

    /**
     * 現在の設定がデフォルト値かを判断する（すべてでデフォルト値の場合はtrueが返却される）
     */
    fun isDefaultValueAll(key: PreferenceKeys): Boolean {
        return when(key.saveUnit){
            SaveUnit.APPLICATION -> isDefaultValue(key)
            SaveUnit.PRINTER,
            SaveUnit.PRINT_MODE -> {
                // True when no scoped entry is stored or every stored entry equals the default.
                // The first entry that differs returns false from the whole method.
                loadAll(key).run {
                    if (isNotEmpty()){
                        forEach {
                            if (it.value != key.defaultValue){
                                return false
                            }
                        }
                        return true
                    } else{
                        return true
                    }
                }
            }
        }
    }

    /**
     * Only the BoolValues true and false strings are accepted. Anything else, including an unset
     * key whose default is not one of them, throws ClassCastException quoting the value.
     */
    fun loadBoolean(key: PreferenceKeys): Boolean {
        return when (val value = loadString(key)) {
            BoolValues.True.value -> true
            BoolValues.False.value -> false
            else -> throw ClassCastException("Invalid type Exception: {$value}")
        }
    }

    /**
     * Empty text gives null. If toZonedDateTime returns null, Date.from throws, so every
     * unparsable value ends as an Exception quoting the stored text.
     */
    @Throws(Exception::class)
    fun loadDate(key: PreferenceKeys): Date? =
        loadString(key).let { src ->
            if (src.isEmpty()) {
                null
            } else {
                try {
                    Date.from(src.toZonedDateTime()?.toInstant())
                } catch (ex: Exception) {
                    // 保存文字列をそのまま含めて例外をスロー
                    throw Exception("Invalid date format Exception: {$src}")
                }
            }
        }

    /**
     * Reads under the scoped key and falls back to defaultValue when the key is absent or
     * getInstance has not yet created preferences.
     */
    fun loadString(key: PreferenceKeys): String =
        modifiedPreferenceKey(key).let { modifiedKey ->
            preferences?.getString(modifiedKey, key.defaultValue) ?: key.defaultValue
        }

    /**
     * Writes under the scoped key through edit, which applies asynchronously; later reads in this
     * process already see the value.
     */
    fun save(key: PreferenceKeys, value: String) {
        modifiedPreferenceKey(key).let { modifiedKey ->
            preferences?.edit {
                putString(modifiedKey, value)?.apply()
            }
        }
    }

    fun save(key: PreferenceKeys, boolean: Boolean) {
        save(key,
            if (boolean) BoolValues.True.value else BoolValues.False.value
        )
    }

    /**
     * The value is converted to UTC and ISO formatted. When toUTCDateTime gives null, nothing is
     * written.
     */
    fun save(key: PreferenceKeys, value: ZonedDateTime) {
        modifiedPreferenceKey(key).let { modifiedKey ->
            value.toUTCDateTime()?.let {
                val datetimeString = DateTimeUtil.isoFormat(it)

                preferences?.edit {
                    putString(modifiedKey, datetimeString)?.apply()
                }
            }
        }
    }

    /**
     * Unlike the public saves, this ignores the selected printer and writes printerId.id + key.
     * That matches the PRINTER-scope name once PRINTER_ID holds that id.
     */
    private fun save(printerId: PrinterId, key: PreferenceKeys, value: String) {
        // プリンター別のキーに保存
        val modifiedKey = printerId.id + key.key
        preferences?.edit {
            putString(modifiedKey, value)?.apply()
        }
    }

    /**
     * Returns stored name to value for every entry whose name ends with key.key, such as the same
     * key under each printer prefix. Non-string values are dropped, and a missing preferences
     * gives an empty map.
     */
    private fun loadAll(key: PreferenceKeys): Map<String, String> {
        return preferences?.all?.filter {
                    it.key.endsWith(key.key)
                }?.map {
                    it.key to (it.value as? String)
                }?.filter {
                    it.second != null
                }?.associate {
                    it.first to it.second!!
                } ?: emptyMap()
    }

    /**
     * Stores skipValue under the scoped name. shouldSkipMessage then reads it back, falling back
     * to defaultValue, and compares it with skipValue.
     */
    fun setSkipMessage(skipKey: MessageSkipKeys) {
        modifiedPreferenceKey(skipKey).let { modifiedKey ->
            preferences?.edit {
                putString(modifiedKey, skipKey.skipValue.value)?.apply()
            }
        }
    }

    fun shouldSkipMessage(skipKey: MessageSkipKeys): Boolean {
        val modifiedKey = modifiedPreferenceKey(skipKey)
        val savedValue = preferences?.getString(modifiedKey, skipKey.defaultValue.value)
        return BoolValues.toBoolValues(savedValue) == skipKey.skipValue
    }

    // endregion public methods

    // region private methods

    private fun isVersionUp(current: String, old: String): Boolean =
        current.compareVersionWith(old) > 0

    // endregion private methods

    // region キーの加工処理

    /**
     *　保存単位に応じて SharedPreferences のキーを加工する
     * */
    private fun modifiedPreferenceKey(key: PreferenceKeys): String {
        // PRINTER gives printerId + key, and PRINT_MODE gives printerId + paperId + mode + key,
        // with mode empty when printMode is null. For example, printer "A", paper "B", no mode and
        // key "K" give "ABK". This resolution reads PRINTER_ID through loadString, so PRINTER_ID
        // itself must resolve without needing a printer scope.
        return when (key.saveUnit) {
            SaveUnit.PRINTER -> {
                // プリンターに依存する項目はprinterIdを反映するKeyに修正
                val printerId = loadString(PreferenceKeys.PRINTER_ID)
                printerId + key.key
            }
            SaveUnit.PRINT_MODE -> {
                // 用紙サイズに依存する項目はprinterId と paperId を反映するKeyに修正
                val printerId = loadString(PreferenceKeys.PRINTER_ID)
                val paperId = loadString(PreferenceKeys.PAPER_ID)
                val mode = printMode?.value ?: ""
                printerId + paperId + mode + key.key
            }
            SaveUnit.APPLICATION -> {
                // プリンターに依存しない項目は修正しない
                key.key
            }
        }
    }
    /**
     * Same scoping rules as for PreferenceKeys, applied to message skip keys.
     */
    private fun modifiedPreferenceKey(key: MessageSkipKeys): String {
        return when (key.saveUnit) {
            SaveUnit.PRINT_MODE -> {
                // 用紙サイズに依存する項目はprinterId と paperId を反映するKeyに修正
                val printerId = loadString(PreferenceKeys.PRINTER_ID)
                val paperId = loadString(PreferenceKeys.PAPER_ID)
                val mode = printMode?.value ?: ""
                printerId + paperId + mode + key.key
            }
            SaveUnit.PRINTER -> {
                // プリンターに依存する項目はprinterIdを反映するKeyに修正
                val printerId = loadString(PreferenceKeys.PRINTER_ID)
                printerId + key.key
            }
            SaveUnit.APPLICATION -> {
                // プリンターに依存しない項目は修正しない
                key.key
            }
        }
    }

    // endregion キーの加工処理

    // region 旧バージョンからの移行

    /**
     *　旧バージョンのデータを削除する
     * */
    fun deleteOldData() {
        // 共通項目
        deleteApplicationKey()
        // Application keys are removed before per-printer keys. Each removal touches only names
        // that hold a string.
        deletePrinterKey()
    }

    /**
     *　旧バージョンの共通項目のキーを削除する
     * */
    private fun deleteApplicationKey() {
        // Legacy app-wide key names that have no new counterpart.
        listOf(
            "PrinterType",
            "SelectPhotoSortOrder",
            "VoiceInteractionDisplayLayoutCategory",
            "TipsDisabledLayoutList"
        ).forEach {
            remove(it)
        }
    }

    /**
     *　旧バージョンのプリンター別項目のキーを削除する
     * */
    private fun deletePrinterKey() {
        // Every legacy per-printer suffix, including those already copied by
        // convertPrinterTypePrefix.
        val printerKeys =
            replacePrinterKeys + listOf(
                "PaperType",
                "PrintFinishType",
                "Borderless",
                "BorderWidthType",
                "LayoutType",
                "LayoutOrientation",
                "CornerRadius",
                "AutoCorrectionOnPrinterSide"
            ) // 旧値
        // Legacy layout types stored as "LayoutType" followed by one of these names.
        val nupList = listOf(
            "None",
            "Single",
            "Nup",
            "Bookmark",
            "Shuffle",
            "Combination",
            "IdPhoto",
            "Seal",
            "SquareSingle",
            "SquareNup",
        )
        // For each legacy printer type, removes prefix + suffix for every printer key and prefix +
        // "LayoutType" + name for every layout type.
        OldPrinterType.entries.forEach { type ->
            printerKeys.forEach { key ->
                val oldKey = type.keyPrefix + key
                remove(oldKey)
            }
            nupList.forEach { nup ->
                val oldKey = type.keyPrefix + "LayoutType" + nup
                remove(oldKey)
            }
        }
    }

    // endregion 旧バージョンからの移行

    private fun remove(key: String) {
        // keyが存在すれば削除
        if (preferences?.getString(key, null) != null) {
            // Reached only when a string is stored under the name, so absent keys cause no edit.
            preferences?.edit {
                remove(key)?.apply()
            }
        }
    }

    // region companion object

    companion object {

        /**
         * Name of the single SharedPreferences file used by every instance.
         */
        private const val PREFERENCE_NAME = "Default"
        /**
         * Raising this makes convertOldVersion run once more on the next initialize.
         */
        private const val CURRENT_PREFERENCE_VERSION = 1
        /**
         * Raising this makes isNeedDisplayWalkthrough true for anyone who saw an older
         * walkthrough.
         */
        private const val CURRENT_WALKTHROUGH_VERSION = 1  // ウォークスルーのバージョン

        // region private fields

        @Volatile private var shared: Preferences? = null
        /**
         * Null until getInstance runs, and every use goes through ?., so earlier calls read
         * defaults and write nothing.
         */
        private var preferences: SharedPreferences? = null
        /**
         * Set by updateAppInfo so the launch record is written once per process.
         */
        private var isUpdateAppLaunchInfo = false

        // endregion private fields

        fun getInstance(context: Context): Preferences {
            // Double-checked locking. The context is used only on the first call, and preferences
            // is assigned before shared is published.
            return shared ?: synchronized(this) {
                // This returns from getInstance itself, so a second thread that waited on the lock
                // gets the existing instance.
                shared?.let { return it }
                preferences = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE
                )
                Preferences().also {
                    shared = it
                }
            }
        }

        /**
         * 設定情報を初期化する
         */
        fun initialize() {
            // Does nothing when no application context is available.
            SPLApplication.applicationContext()?.let { context ->
                getInstance(context).run {
                    //region 最終起動バージョンの復帰とバージョンアップの判定
                    lastLaunchVersion = loadString(PreferenceKeys.RECENT_LAUNCH_VERSION)
                    // loadString never returns null, so this block always runs.
                    lastLaunchVersion?.let {
                        // For example, stored "4.3.1" against "4.4.0" sets app and function
                        // version-up and leaves major version-up false.
                        isAppVersionUp = isVersionUp("4.4.0", it)
                        isFunctionVersionUp = isVersionUp(
                            "4.4.0".majorMinorVersion(),
                            it.majorMinorVersion()
                        )
                        isMajorVersionUp = isVersionUp(
                            "4.4.0".majorVersion(),
                            it.majorVersion()
                        )
                        // Migration runs after the flags are computed from the stored version, and
                        // stamping the new version happens at the end of initialize.
                        convertOldVersion()
                        // A function-level update clears the review flag and the success print
                        // count.
                        if (isFunctionVersionUp) {
                            reset(PreferenceKeys.APP_STORE_REVIEWED)
                            reset(PreferenceKeys.SUCCESS_PRINT_COUNT)
                        }
                    }
                    //endregion

                    // ロケール情報に#が含まれている場合は初期値に戻す
                    val localeInfo = loadString(PreferenceKeys.PESP_LOCALE_INFO)
                    // After a reset the value equals its default, so the locale block below
                    // rebuilds it.
                    if (localeInfo.contains("#")) {
                        reset(PreferenceKeys.PESP_LOCALE_INFO)
                    }

                    // A bad stored date only leaves lastLaunchDateTime null; initialize continues.
                    try {
                        lastLaunchDateTime = loadDate(PreferenceKeys.RECENT_LAUNCH_DATE_TIME)
                    } catch (ex: Exception) {
                        DebugLog.out(ex)
                    }

                    DebugLog.outStaticMethod(2, "Preferences", "getInstance", "last version: $lastLaunchVersion date time: $lastLaunchDateTime")
                }

                // ロケール情報を保存。
                run {
                    val loadLocale = getInstance(context)
                    // Built only while the value is still the default, from the first two
                    // characters of the resource plus the country code. For example, "ja" with
                    // "JP" gives "ja_JP", and an empty or non-two-letter country gives
                    // "ja_UNKNOWN".
                    if (loadLocale.loadString(PreferenceKeys.PESP_LOCALE_INFO) == PreferenceKeys.PESP_LOCALE_INFO.defaultValue) {
                        val languageCode = context.getString(R.string.LocaleIdentifer).take(2)
                        val countryCode = Locale.getDefault().country
                        val countryCodeChecked =
                            if (Pattern.compile("^[A-Z]{2}\$").matcher(countryCode).matches()) {
                                countryCode
                            } else {
                                "UNKNOWN"
                            }
                        val preferencesValue = "${languageCode}_$countryCodeChecked"
                        loadLocale.save(PreferenceKeys.PESP_LOCALE_INFO, preferencesValue)
                    }
                }

                // UUIDを保存。
                run {
                    val loadPespUuid = getInstance(context)
                    if (loadPespUuid.loadString(PreferenceKeys.PESP_UUID) == PreferenceKeys.PESP_UUID.defaultValue) {
                        // Generated only while the stored value is still the default, so the same
                        // upper-case UUID is kept on later launches.
                        val hostUUID = UUID.randomUUID().toString().uppercase()
                        val preferencesValue = hostUUID
                        loadPespUuid.save(PreferenceKeys.PESP_UUID, preferencesValue)
                    }
                }

                // 設定のバージョンを保存。
                getInstance(context).save(PreferenceKeys.PREFERENCE_VERSION, CURRENT_PREFERENCE_VERSION.toString())
            }
        }
    }

    // endregion companion object
}
