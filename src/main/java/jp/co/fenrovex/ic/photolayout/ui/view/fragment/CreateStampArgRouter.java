/*
 * Turns five one-argument CreateStampFragment handlers into a Kotlin Function1. The kind picks
 * which handler receives the value, and invoke returns that handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.graphics.Bitmap;

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo;
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape;
import kotlin.jvm.functions.Function1;

public final class CreateStampArgRouter implements Function1 {
    public final int kind;
    public final CreateStampFragment fragment;

    public CreateStampArgRouter(CreateStampFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // The argument is cast to the type the kind needs: ClippingShape for 0 and for the
        // default, Bitmap for 1, TransformInfo for 2 and CustomStampType for 3. Any other type
        // throws ClassCastException before a handler runs.
        switch (kind) {
            case 0: return CreateStampFragment.onShapeSelected(fragment, (ClippingShape) x);
            case 1: return CreateStampFragment.onDisplayBitmapChanged(fragment, (Bitmap) x);
            case 2: return CreateStampFragment.onTransformInfoChanged(fragment, (TransformInfo) x);
            case 3: return CreateStampFragment.onStampTypeChanged(fragment, (CustomStampType) x);
            default: return CreateStampFragment.onSelectedShapeChanged(fragment, (ClippingShape) x);
        }
    }
}
