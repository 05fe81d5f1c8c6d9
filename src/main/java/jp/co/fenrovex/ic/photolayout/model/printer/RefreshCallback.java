/*
 * Declares nothing of its own; implementers provide only the three OperationCallback connection
 * hooks.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

public interface RefreshCallback extends OperationCallback {
}
