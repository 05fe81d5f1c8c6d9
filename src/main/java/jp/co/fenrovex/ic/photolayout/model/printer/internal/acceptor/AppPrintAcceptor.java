/*
 * Declares no members of its own and only narrows PrintAcceptor to a separate type.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

public interface AppPrintAcceptor extends PrintAcceptor {
}
