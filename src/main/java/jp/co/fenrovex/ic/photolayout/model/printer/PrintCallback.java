/*
 * Adds a PrinterStatus notification on top of OperationCallback's connection hooks.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

public interface PrintCallback extends OperationCallback {
    void notifyStatus(PrinterStatus status);
}
