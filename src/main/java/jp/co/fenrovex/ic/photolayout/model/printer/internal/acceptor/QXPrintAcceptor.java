/*
 * Adds no members to ConnectPrintAcceptor and only gives implementers a separate type.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

public interface QXPrintAcceptor extends ConnectPrintAcceptor {
}
