/*
 * Declares no methods, so it serves purely as a marker type for its implementers.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

public interface ILayoutItemMemento {
}
