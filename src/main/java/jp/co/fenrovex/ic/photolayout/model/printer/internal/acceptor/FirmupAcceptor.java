package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.FirmDownloadCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult;
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus;
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.FirmDownload;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Firmup;

/**
 * checkFirm and downloadFirm take a FirmDownload, and firmup takes a Firmup. Download and update
 * each have their own callback and timeout getter.
 */
public interface FirmupAcceptor extends PrinterAcceptor {
    public void setFirmupCallback(FirmupCallback callback);
    public FirmupCallback getFirmupCallback();

    public void setFirmDownloadCallback(FirmDownloadCallback callback);
    public FirmDownloadCallback getFirmDownloadCallback();

    public void setUpdater(UpdateAcceptor updater);
    public UpdateAcceptor getUpdater();

    public FirmupStatus checkFirm(FirmDownload info);
    public OperationResult downloadFirm(FirmDownload info);
    public FirmupResult firmup(Firmup info);
    public double getFirmupTimeout();
    public double getFirmDownloadTimeout();
    public String getUsbDeviceId();
    public String getFirmupUrl();
    public String getFirmwareFileName();
    public String getFirmupDir();

    public boolean checkBattery();

    /**
     * Records whether MANUAL, COMMAND or POWER_BUTTON started the update. This is settable state
     * on the acceptor, not an argument to firmup.
     */
    public void setFirmupStartTrigger(FirmupStartTrigger trigger);
    public FirmupStartTrigger getFirmupStartTrigger();
}
