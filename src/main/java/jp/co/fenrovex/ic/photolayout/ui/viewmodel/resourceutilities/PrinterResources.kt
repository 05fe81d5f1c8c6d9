/*
 * Declares the resources the UI shows for a printer: display and series names, the manual menu,
 * URL and contents, start-guide pages, printer messages keyed by id, icons, an image chosen by
 * both print mode and paper, and battery icons and text.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus

//アプリケーション内で使用するプリンターの画像・名称などを定義
interface PrinterResources {
    val modelName: String                   // アプリ内での表示用
    val seriesModelName: String             // SeriesModel Name
    val modelNameShort: String              // アプリ内での表示用（省略形）
    val seriesName: String                  // Series Name
    fun manualTitles(): Array<Pair<String, String>>                 // マニュアルメニュー
    fun manualUrl(): String
    fun manualContents(id: String): Array<ManualContent> // マニュアル内容
    fun startGuideContents(): Array<StartGuideContent>
    fun message(messageId: PrinterMessageId): String          // プリンター関連メッセージ

    val iconId: Int

    val smallIconId: Int

    /** 印刷モードと用紙に対応するイメージを返す */
    fun getPrintModeImage(mode: PrintMode, paperId: PaperId): Int

    /** バッテリー状態アイコンを返す */
    fun batteryStatusIconId(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): Int
    /**
     * Takes the same nullable level and power info as the two battery icon methods, so an
     * implementation must return a message even when either is null.
     */
    fun batteryMessage(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): String

    /** バッテリーアイコンを返す */
    fun batteryIconId(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): Int
}
