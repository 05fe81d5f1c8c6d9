package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities;

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus;

import kotlin.Pair;

//アプリケーション内で使用するプリンターの画像・名称などを定義
public interface PrinterResources {
    String getModelName();                  // アプリ内での表示用
    String getSeriesModelName();            // SeriesModel Name
    String getModelNameShort();             // アプリ内での表示用（省略形）
    String getSeriesName();                 // Series Name
    Pair<String, String>[] manualTitles();                 // マニュアルメニュー
    String manualUrl();
    /**
     * Manual contents depend on the given language code, while start guide contents take no
     * language argument.
     */
    ManualContent[] manualContents(String languageCode); // マニュアル内容
    StartGuideContent[] startGuideContents();
    String message(PrinterMessageId messageId);          // プリンター関連メッセージ

    /**
     * Two icon sizes, as in PaperResources: a normal icon and a small one.
     */
    int getIconId();

    int getSmallIconId();

    /** 印刷モードと用紙に対応するイメージを返す */
    int getPrintModeImage(PrintMode mode, PaperId paperId);

    /** バッテリー状態アイコンを返す */
    int batteryStatusIconId(PrinterStatus.BatteryLevel level, PrinterStatus.PowerInfo info);
    /**
     * The message and both battery icons take the same level and power-info pair.
     */
    String batteryMessage(PrinterStatus.BatteryLevel level, PrinterStatus.PowerInfo info);

    /** バッテリーアイコンを返す */
    int batteryIconId(PrinterStatus.BatteryLevel level, PrinterStatus.PowerInfo info);
}
