/*
 * Final Stroke subclass whose single constructor only delegates to Stroke's no-argument
 * constructor.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

// 全引数をデフォルト値とした Stroke
public final class ClearStroke extends Stroke {
    public ClearStroke() {
        super();
    }
}
