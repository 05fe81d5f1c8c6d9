/*
 * A two-argument Kotlin function that serves two separate callbacks, chosen by caseIndex; receiver
 * and argument are untyped and are cast only when invoke runs.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview;

import android.graphics.PointF;

import kotlin.jvm.functions.Function2;

import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect;
import jp.co.fenrovex.ic.photolayout.model.layout.Size;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewFragment;

public final class LayoutCallback implements Function2 {
    public final int caseIndex;
    public final Object receiver;
    public final Object argument;

    public LayoutCallback(int caseIndex, Object receiver, Object argument) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object result;
        // In case 0, receiver must be a SimplePhotoLayoutView and argument an ImageRect, with p1
        // the image view and p2 a Size. Any other value expects a PreviewFragment receiver and a
        // CenterLayoutManager argument, with p1 an Integer and p2 a PointF. A mismatched pairing
        // throws ClassCastException, and the handler's result is returned unchanged.
        switch (caseIndex) {
            case 0:
                result = SimplePhotoLayoutView.onPhotoImageGenerated((SimplePhotoLayoutView) this.receiver, (ImageRect) argument, (SimplePhotoImageView) p1, (Size) p2);
                break;
            default:
                result = PreviewFragment.onPreviewPointScrolled((CenterLayoutManager) argument, (Integer) p1, (PreviewFragment) this.receiver, (PointF) p2);
                break;
        }
        return result;
    }
}
