/*
 * Empty extension of OperationCallback, so it can be told apart from the other callbacks only by
 * its type.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

public interface SearchCallback extends OperationCallback {
}
