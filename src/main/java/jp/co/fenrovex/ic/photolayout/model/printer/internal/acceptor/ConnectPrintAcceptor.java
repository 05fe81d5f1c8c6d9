package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.PrintCommandExecutor;

public interface ConnectPrintAcceptor extends PrintAcceptor {
    /**
     * Overloaded for connected and connectless CPNP objects. Java picks the overload by static
     * type, so pass a reference declared as CPNPConnected or CPNPConnectless.
     */
    public void correctPrintingStatus(CPNPConnected cpnpObj, PrinterStatus status);
    public void correctPrintingStatus(CPNPConnectless cpnpObj, PrinterStatus status);
    public PrintCommandExecutor getPrintCommandExecutor(Print operation);
}
