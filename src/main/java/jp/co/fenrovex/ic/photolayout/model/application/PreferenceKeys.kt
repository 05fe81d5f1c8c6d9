/*
 * Names every stored setting by its key string and gives each one a save unit and a default.
 * toEnum turns a stored key back into a constant. saveUnit then says whether the setting belongs
 * to the whole application, to a printer or to a print mode. defaultValue supplies the string to
 * use when nothing is stored. Every default is a string, so booleans, counts and indexes are
 * written as other enums' value strings or as digits, and the reader must parse them.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeImageSpacing
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish

/**
 * アプリケーションで保持する設定のキー名及びデフォルト値
 */
enum class PreferenceKeys(val key: String) {
    /**
     * Keys must stay unique, because toEnum returns the first constant whose key matches.
     */
    PREFERENCE_VERSION("Version"),
    /* 最近起動したバージョン */
    RECENT_LAUNCH_VERSION("RecentLaunchVersion"),
    /* 最近起動した日時 */
    RECENT_LAUNCH_DATE_TIME("RecentLaunchDateTime"),
    /* PESPロケール情報 */
    PESP_LOCALE_INFO("PESPLocale"),
    /* PESPのUUID情報 */
    PESP_UUID("PESPUuid"),
    /* バージョンアップ通知を最後に出した日時 */
    VERSION_UP_NOTIFY_TIME("VersionUpNotifyTime"),
    /* アプリ機能使用許諾を最後に表示したバージョン */
    RECENT_DISPLAY_EULA_VERSION("RecentDisplayEulaVersion"),
    /* 統計情報の同意状況 */
    ANALYTICS_AGREEMENT("AnalyticsAgreement"),
    /* アンケートを最後に表示したバージョン */
    RECENT_DISPLAY_SURVEY_VERSION("RecentDisplaySurveyVersion"),
    /* プッシュ通知の同意状況 */
    POST_NOTIFICATION_AGREEMENT("PostNotificationAgreement"),
    /* アプリで最後に設定されたロケール */
    LAST_LOCALE("LastLocale"),
    /* クラウドリンク利用規約に同意したバージョン */
    CLOUD_LINK_AGREED_TERMS_VERSION("CloudLinkAgreedTermsVersion"),
    /* プリント履歴を保存するかどうか */
    IS_SAVE_PRINT_HISTORY("IsSavePrintHistory"),
    /* 最後のレイアウト設定を使用するかどうか */
    USE_LATEST_LAYOUT_SETTINGS("UseLatestLayoutSettings"),
    /**
     * PRINTER_ID is saved at application level per saveUnit, with an empty-string default.
     */
    PRINTER_ID("PrinterId"),
    /* アプリ でスキップ選択したファームアップバージョン */
    FIRM_UPDATE_SKIP_VERSION("FirmUpdateSkipVersion"),
    /* アプリストアレビュー要求を実施したか */
    APP_STORE_REVIEWED("AppStoreReviewed"),
    /* 印刷成功回数 */
    SUCCESS_PRINT_COUNT("SuccessPrintCount"),
    /**
     * UNIT_TYPE through RECENT_DISPLAY_WALKTHROUGH_VERSION are application-scoped; their defaults
     * are taken from FreeSizeSettingUnit, FreeSizeImageSpacing, SupportCountryStatus and
     * BoolValues values or from literal strings.
     */
    UNIT_TYPE("UnitType"),
    FREE_SIZE_IMAGE_SPACING("FreeSizeImageSpacing"),
    CANON_ID_SUPPORT_COUNTRY_STATUS("CanonIdSupportCountryStatus"),
    CANON_ID_SUBJECT("CanonIdSubject"),
    HAS_LOGGED_IN_TO_CANON_ID("HasLoggedInToCanonId"),
    RECENT_DISPLAY_WALKTHROUGH_VERSION("RecentDisplayWalkthroughVersion"),
    /**
     * PAPER_ID through CUTLINE are stored per printer, so each printer keeps its own set of these
     * options.
     */
    PAPER_ID("PaperId"),
    BORDER_WIDTH_TYPE("BorderWidthType"),
    BORDER_COLOR("BorderColor"),
    FILL_DOTS("FillDots"),
    IMAGE_ALIGNMENT("ImageAlignment"),
    DATE_TYPE("DateType"),
    DATE_POSITION("DatePosition"),
    PRINT_FINISH_TYPE("PrintFinishType"),
    AUTO_CORRECTION_ON_PRINTER_SIDE("AutoCorrectionOnPrinterSide"),
    CUTLINE("Cutline"),
    /**
     * The last three keys are stored per print mode.
     */
    LAYOUT("Layout"),
    SHOULD_ROTATE("ShouldRotate"),
    SHOULD_SHOW_SETTING("ShouldShowSetting"),
    ;

    /* キーの保存単位 */
    val saveUnit: SaveUnit
        get() = when (this) {
            // The when lists each constant and has no else branch, so adding a key fails to
            // compile until it is given a unit here and a default in defaultValue.
            PREFERENCE_VERSION, RECENT_LAUNCH_VERSION, RECENT_LAUNCH_DATE_TIME, PESP_LOCALE_INFO,
            PESP_UUID, VERSION_UP_NOTIFY_TIME, RECENT_DISPLAY_EULA_VERSION,
            ANALYTICS_AGREEMENT, RECENT_DISPLAY_SURVEY_VERSION,
            POST_NOTIFICATION_AGREEMENT, LAST_LOCALE, CLOUD_LINK_AGREED_TERMS_VERSION,
            IS_SAVE_PRINT_HISTORY, USE_LATEST_LAYOUT_SETTINGS,
            PRINTER_ID, FIRM_UPDATE_SKIP_VERSION, APP_STORE_REVIEWED, SUCCESS_PRINT_COUNT,
            UNIT_TYPE, FREE_SIZE_IMAGE_SPACING, CANON_ID_SUPPORT_COUNTRY_STATUS,
            CANON_ID_SUBJECT, HAS_LOGGED_IN_TO_CANON_ID, RECENT_DISPLAY_WALKTHROUGH_VERSION,
                -> SaveUnit.APPLICATION
            PAPER_ID, BORDER_WIDTH_TYPE, BORDER_COLOR,
            FILL_DOTS, IMAGE_ALIGNMENT, DATE_TYPE, DATE_POSITION, PRINT_FINISH_TYPE,
            AUTO_CORRECTION_ON_PRINTER_SIDE, CUTLINE,
                -> SaveUnit.PRINTER
            LAYOUT, SHOULD_ROTATE, SHOULD_SHOW_SETTING,
                -> SaveUnit.PRINT_MODE
        }

    /**
     * デフォルト値
     */
    val defaultValue: String
        get() = when (this) {
            // アプリ
            PREFERENCE_VERSION ->
                // versionのデフォルト値は設置しない
                ""

            // 最近起動した版
            RECENT_LAUNCH_VERSION ->
                // versionのデフォルト値は設置しない
                ""
            // 最終起動日時
            RECENT_LAUNCH_DATE_TIME ->
                // 日時のデフォルト値は無し
                ""

            // PESPロケール情報
            PESP_LOCALE_INFO ->
                // localeのデフォルト値は設置しない
                ""
            // PESPのUUID情報
            PESP_UUID ->
                // UUIDのデフォルト値は設置しない
                ""

            // バージョンアップ通知の最終通知日時
            VERSION_UP_NOTIFY_TIME ->
                // 日時のデフォルト値は無し
                ""
            // アプリ機能使用許諾を最後に表示したバージョン
            RECENT_DISPLAY_EULA_VERSION ->
                // versionのデフォルト値は設置しない
                ""
            // Defaults to AgreementValues.Unknown rather than a BoolValues value, keeping an unset
            // agreement apart from the true/false values used elsewhere.
            ANALYTICS_AGREEMENT ->
                // 同意/未同意 のデフォルト値は未指定
                AgreementValues.Unknown.value
            // アンケートを最後に表示したバージョン
            RECENT_DISPLAY_SURVEY_VERSION ->
                // versionのデフォルト値は設置しない
                ""
            // PN通知の同意
            POST_NOTIFICATION_AGREEMENT ->
                // 同意/未同意 のデフォルト値は未指定
                AgreementValues.Unknown.value
                // アプリで最後に設定されたロケール
            LAST_LOCALE ->
                    // localeのデフォルト値は設置しない
                ""
            // クラウドリンク利用規約に同意したバージョン
            CLOUD_LINK_AGREED_TERMS_VERSION ->
                // versionのデフォルト値は設置しない
                ""
            // プリント履歴を保存するかどうか
            IS_SAVE_PRINT_HISTORY ->
                // 有効/無効 のデフォルト値は有効
                BoolValues.True.value
            // Like IS_SAVE_PRINT_HISTORY, this switch starts enabled.
            USE_LATEST_LAYOUT_SETTINGS ->
                // 有効/無効 のデフォルト値は有効
                BoolValues.True.value

            PRINTER_ID ->
                // デフォルト値は未設定
                ""
            // アプリ でスキップ選択したファームアップバージョン
            FIRM_UPDATE_SKIP_VERSION ->
                // versionのデフォルト値は設置しない
                ""
            // アプリストアレビュー要求を実施したか
            APP_STORE_REVIEWED ->
                // 要求済み/未要求 のデフォルト値は未要求
                BoolValues.False.value
            // 印刷成功回数
            SUCCESS_PRINT_COUNT ->
                // 初期値は0
                "0"

            // 「mm/in」
            UNIT_TYPE ->
            // 「mm」
                FreeSizeSettingUnit.Mm.value
            // The default comes from FreeSizeImageSpacing.STANDARD.value.
            FREE_SIZE_IMAGE_SPACING ->
                FreeSizeImageSpacing.STANDARD.value
            // Starts as the value string of SupportCountryStatus.UNRESOLVED.
            CANON_ID_SUPPORT_COUNTRY_STATUS ->
                SupportCountryStatus.UNRESOLVED.value
            CANON_ID_SUBJECT ->
                ""
            HAS_LOGGED_IN_TO_CANON_ID -> BoolValues.False.value
            // The other version keys default to an empty string, but this one defaults to the
            // digit string "0".
            RECENT_DISPLAY_WALKTHROUGH_VERSION -> "0"

            // PAPER_ID defaults to an empty string, unlike the other printer-scoped keys, which
            // each default to a value of another enum.
            PAPER_ID ->
                // デフォルト値未設定
                ""

            // Delegates to PageBorder.default, so changing that default changes this one too.
            BORDER_WIDTH_TYPE ->
                // デフォルト値はPageBorderのデフォルト
                PageBorder.default.value
            BORDER_COLOR ->
                // ボーダー色のデフォルト値は「白」
                ColorValues.White.value
            // 有効/無効 のデフォルト値は有効
            FILL_DOTS ->
                BoolValues.True.value
            // Uses the same ImagePosition type that OldPaperType.imagePosition yields; TOP is also
            // what the square type SB maps to.
            IMAGE_ALIGNMENT ->
                // 位置のデフォルト値は「上」
                ImagePosition.TOP.value
            // Date type None and position Auto are the pair used when neither value is stored.
            DATE_TYPE ->
                // 日付のデフォルト値は「無効」
                DateFormatValues.None.value
            DATE_POSITION ->
                // 位置 のデフォルト値は「自動」
                DatePositionValues.Auto.value
            // 仕上げ のデフォルト値は「光沢」
            PRINT_FINISH_TYPE ->
                SurfaceFinish.Gloss.value
            // 有効/無効 のデフォルト値は有効
            AUTO_CORRECTION_ON_PRINTER_SIDE ->
                BoolValues.True.value
            // 切取り線のデフォルト値は「なし」
            CUTLINE ->
                Cutline.None.value
            // Stored as a string index, so "0" must be parsed to an integer to pick the first
            // layout.
            LAYOUT ->
                // レイアウトのデフォルト値はindex 0
                "0"
            // 有効/無効 のデフォルト値は無効
            SHOULD_ROTATE ->
                BoolValues.False.value
            // 有効/無効 のデフォルト値は有効
            SHOULD_SHOW_SETTING ->
                BoolValues.True.value
        }

    companion object {
        /**
         * Matches the key string, not the constant name: "PrinterId" gives PRINTER_ID, while
         * "PRINTER_ID" or null gives null.
         */
        fun toEnum(s: String?) = PreferenceKeys.entries.find { it.key == s }
    }

}
