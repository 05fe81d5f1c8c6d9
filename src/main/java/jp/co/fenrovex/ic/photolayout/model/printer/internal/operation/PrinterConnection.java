/*
 * Declares the operations of a printer connection. It attaches an accessor, prepares, waits with a
 * timeout for a network switch, cancels a Wi-Fi change, connects with a status result and
 * disconnects.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation;

import java.util.concurrent.TimeUnit;

import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor;

public interface PrinterConnection {
    void setAccessor(PrinterAccessor accessor);
    boolean preConnect();
    void waitForNetworkSwitch(long timeout, TimeUnit unit);
    void cancelChangeWifi();
    OperationStatus connect();
    void disconnect();
}
