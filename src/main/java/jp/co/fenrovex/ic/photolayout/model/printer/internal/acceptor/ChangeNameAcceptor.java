/*
 * Contract for a printer acceptor that renames a printer. The new name, ChangeCallback and
 * UpdateAcceptor are settable properties next to changeName, which takes a Change operation and
 * returns a ChangeResult.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Change;

public interface ChangeNameAcceptor extends PrinterAcceptor {
    public void setNewPrinterName(String name);
    public String getNewPrinterName();

    public void setChangeCallback(ChangeCallback callback);
    public ChangeCallback getChangeCallback();

    public void setUpdater(UpdateAcceptor updater);
    public UpdateAcceptor getUpdater();

    public ChangeResult changeName(Change operation);
    /**
     * Both timeouts are doubles, so fractional values are possible.
     */
    public double getChangeTimeout();
    public double getChangeWaitTimeout();
    public boolean getNeedExecuteChangeSetting();
}
