/*
 * One-method contract through which an object takes a LayoutItemVisitor, in visitor-pattern style.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor;

public interface LayoutItemAcceptor {
    void accept(LayoutItemVisitor visitor);
}
