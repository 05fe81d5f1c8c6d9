package jp.co.fenrovex.ic.photolayout.model.printer;

// ファームウェアダウンロード用のコールバック

public interface FirmDownloadCallback {
    // ダウンロード進捗通知
    void notifyFirmwareDownloadProgress(double rate);
}
