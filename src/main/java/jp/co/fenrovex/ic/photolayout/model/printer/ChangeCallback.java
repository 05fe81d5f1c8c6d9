/*
 * Adds no methods, so implementers supply only OperationCallback's three connection notifications.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

public interface ChangeCallback extends OperationCallback {
}
