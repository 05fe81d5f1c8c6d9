package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus;
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Update;

public interface UpdateAcceptor extends PrinterAcceptor {
    public void setRefreshCallback(RefreshCallback callback);
    public RefreshCallback getRefreshCallback();
    public double getUpdateTimeout();
    public byte[] getPacketGetNicInfo();
    public byte[] getPacketCheckGetNicInfo();

    /**
     * These map raw integers to PrinterStatus values. Which integers are accepted is left to each
     * implementation.
     */
    public PrinterStatus.PowerInfo toPowerInfo(int intValue);
    public PrinterStatus.BatteryLevel toBatteryLevel(int intValue);

    public UpdateResult update(Update operation);
    /**
     * A separate path from update. Both take an Update and return an UpdateResult.
     */
    public UpdateResult updateWithoutConnection(Update operation);
}
