/*
 * Three hooks around a printer connection: before it is made, once it is up, and after it drops.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

public interface OperationCallback {
    void beforeConnection();
    void notifyConnected();
    void notifyDisconnected();
}
