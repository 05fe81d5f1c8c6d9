/*
 * Pairs a handler with an index that picks, on each apply, which static helper receives the
 * handler and the argument.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.FirmDownload;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Firmup;

// operationIndex に応じて各処理へ handler を委譲する Function
public final class PrinterOperationFunction implements Function {
    public final int operationIndex;
    public final Function1 handler;


    public PrinterOperationFunction(final int operationIndex, final Function1 handler) {
        this.operationIndex = operationIndex;
        this.handler = handler;
    }

    @Override
    public final Object apply(Object o) {
        // Index 0 goes to PrinterService, 1 to FirmDownload, and any other value, such as 2 or -1,
        // falls through to Firmup.
        return switch (operationIndex) {
            case 0 -> PrinterService.applyToFile(handler, o);
            case 1 -> FirmDownload.invokeDeleteFileMapper(handler, o);
            default -> Firmup.applyToFile(handler, o);
        };
    }
}
