/*
 * Turns four static helpers into Kotlin one-argument functions, each bound to the value stored in
 * argument at construction. Kind selects the helper and fixes what argument must be: a String for
 * 0, a ColorAdjustmentInfo for 1, a Class for 2, and a LayoutItemOrder for 3 or any other value.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import kotlin.jvm.functions.Function1;

import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItemOrder;

public final class LayoutFunctionAdapter implements Function1 {
    public final Object argument;
    public final int kind;

    public LayoutFunctionAdapter(int i, Object obj) {
        this.kind = i;
        this.argument = obj;
    }

    @Override
    public final Object invoke(Object p0) {
        // Every kind except 0 returns a boxed Boolean; kind 0 returns the thumbnail helper's
        // result as is.
        switch (this.kind) {
            case 0:
                return FrameProvider$loadCategoryIcon$1.withThumbnailPath$lambda$0((String) this.argument, (FrameCategory.DownloadFrame) p0);
            case 1:
                return Boolean.valueOf(ColorAdjustProvider.isSameAdjustment$lambda$1((ColorAdjustmentInfo) this.argument, (ColorAdjustmentInfo) p0));
            case 2:
                return Boolean.valueOf(DecorationRenderer.matchesClass((Class) this.argument, (LayoutItem) p0));
            default:
                return Boolean.valueOf(LayoutImageCreator.isBelowOrder$lambda$1((LayoutItemOrder) this.argument, (LayoutItem) p0));
        }
    }
}
