package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType;
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape;
import kotlin.jvm.functions.Function1;

public final class CaptureStampArgRouter implements Function1 {
    public final int kind;
    public final CaptureStampFragment fragment;

    public CaptureStampArgRouter(CaptureStampFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // The cast depends on kind, so the argument type must match it. Kind 3 or any unlisted
        // value needs an androidx.camera.core.CameraState argument and otherwise throws ClassCastException.
        switch (kind) {
            case 0: return CaptureStampFragment.handleStampTypeChanged(fragment, (CustomStampType) x);
            case 1: return CaptureStampFragment.handleShapeChanged(fragment, (ClippingShape) x);
            case 2: return CaptureStampFragment.onShapeSelected(fragment, (ClippingShape) x);
            default: return CaptureStampFragment.onCameraStateChanged(fragment, (androidx.camera.core.CameraState) x);
        }
    }
}
