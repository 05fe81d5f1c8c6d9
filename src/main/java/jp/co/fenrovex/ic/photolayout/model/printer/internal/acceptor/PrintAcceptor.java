package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason;
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo;
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print;

public interface PrintAcceptor extends PrinterAcceptor {
    void setPrintCallback(PrintCallback cb);
    PrintCallback getPrintCallback();
    /**
     * The page number is a boxed Integer, so null is a possible value apart from any page number.
     */
    void setPrintedPageNumber(Integer number);
    Integer getPrintedPageNumber();

    void setPrintPages(List<PrintPageInfo> list);
    List<PrintPageInfo> getPrintPages();
    void setCollector(CollectDeviceInfoAcceptor collector);
    CollectDeviceInfoAcceptor getCollector();
    void setUpdater(UpdateAcceptor updater);
    UpdateAcceptor getUpdater();

    /**
     * checkPrePrint reports a PrintCheckFailureReason, which is separate from the PrintResult that
     * print returns. resumePrint returns nothing.
     */
    PrintCheckFailureReason checkPrePrint(Print printObj);
    PrintResult print(Print printObj);
    void resumePrint(Print printObj);
}
