package jp.co.fenrovex.ic.photolayout.model.printer.internal;

import java.util.List;
import java.util.Map;

import jp.co.fenrovex.ic.photolayout.model.network.WifiConnectSetting;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey;

/**
 * Holds a printer's firmware values and printer values under separate key types. Updates take a
 * map of values, and removals take a list of keys.
 */
public interface PrinterAccessor {
    public String getInternalName();
    public WifiConnectSetting getWifiSetting();
    public void updateFirmValues(Map<FirmInfoKey, String> values);
    public void removeFirmValues(List<? extends FirmInfoKey> removedKeys);
    public void updatePrinterValues(Map<PrinterInfoKey, String> values);
    public void removePrinterValues(List<? extends PrinterInfoKey> removedKeys);
    public String getFirmValue(FirmInfoKey key);
    public String getPrinterValue(PrinterInfoKey key);

    public FirmVersionStatus getFirmVersionStatus();
}
