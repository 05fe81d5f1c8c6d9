package jp.co.fenrovex.ic.photolayout.model.printer;

// ファームウェアアップデート用のコールバック

public interface FirmupCallback extends OperationCallback {
    // ファームウェア転送進捗通知
    void notifyFirmupProgress(double rate);
    // ファームウェア転送完了通知
    void notifyFirmwareTransferCompleted();
}
