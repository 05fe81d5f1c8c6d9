/*
 * Identifies printer-related messages: firmware update guidance, printer-not-found and paper
 * errors, QR and manual connection errors, connect and register prompts, quick start, settings and
 * print confirmations, and manual registration hints.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities;

//プリンター関連メッセージIDの定義
public enum PrinterMessageId {
    /**
     * The comments beside the constants give the meaning of each one. Reordering the constants
     * changes their ordinal() values, which matters if ordinals are stored or compared anywhere.
     */
    FirmupExplanation,                       //ファームウェアアップデート説明
    FirmwareTransferCompleted,               //ファームウェア転送完了のご案内
    FirmupConfirm,                           //ファームウェアアップデート確認
    PrinterNotFound,                         //プリンター見つからない
    PrinterPaperEnd,                         //プリンター用紙切れ
    PrinterPaperAbnormal,                    //プリンター用紙異常
    PrinterQRConnectError,                   //プリンターQRコードから接続エラーメッセージ
    PrinterManualConnectError,               //プリンターManual接続エラーメッセージ
    ConfirmConnectPrinterRegister,           //プリンター接続・登録確認
    ConfirmConnectPrinterRequestWiFiRegister,//WiFi接続操作の確認ダイアログ
    QRDescription,                           //プリンター登録QRコード案内
    QuickStart,                              //クイックスタート
    ConfirmPrinterSetting,                   //プリンター設定の確認
    ConfirmCPISPrint,                        //CPIS印刷の確認
    ConfirmCPISGroupPrint,                   //CPISグループ印刷の確認
    PrinterRegisterDone,                     //プリンター登録完了メッセージ
    ManualRegisterIdHint,                    //手動登録プリンターIDのヒント文字列
    ManualRegisterMessage,                   //手動登録の説明
}
