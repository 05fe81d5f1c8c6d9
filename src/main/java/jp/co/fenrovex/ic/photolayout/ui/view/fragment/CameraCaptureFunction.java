/*
 * Routes a one-argument Kotlin Function1 call to one of fourteen static CameraCaptureFragment
 * handlers, chosen by the selector stored with the fragment at construction. Each invoke casts its
 * single argument to the type the selected handler takes, such as FrameInfo, Bitmap, FrameCategory
 * or List. It then returns whatever that handler returns, so one class serves many callbacks of
 * the fragment.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.graphics.Bitmap;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

import kotlin.jvm.functions.Function1;

/**
 * CameraCaptureFragment で使用する Function1。
 */
public final class CameraCaptureFunction implements Function1 {

    /**
     * Fixed at construction. Values 0 to 12 name a handler, and any other value reaches
     * onFilterSelected, which expects a String.
     */
    public final int selector;
    public final CameraCaptureFragment fragment;

    public CameraCaptureFunction(CameraCaptureFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        // The cast depends on the selector. Passing an argument of another type, for example a
        // Bitmap with selector 0, throws ClassCastException before the handler is called.
        return switch (selector) {
            case 0 -> CameraCaptureFragment.onDesignFrameSelected(fragment, (FrameInfo) p1);
            case 1 -> CameraCaptureFragment.onCustomFrameSelected(fragment, (FrameInfo) p1);
            case 2 -> CameraCaptureFragment.onDownloadFrameClick(fragment, (FrameInfo) p1);
            case 3 -> CameraCaptureFragment.onBackConfirmed(fragment, (MessageFragment.MessageAction) p1);
            case 4 -> CameraCaptureFragment.onAdjustConfigChanged(fragment, (AdjustImageConfig) p1);
            // The List cast is raw, so element types are not checked at this point.
            case 5 -> CameraCaptureFragment.onFilterListChanged(fragment, (List) p1);
            case 6 -> CameraCaptureFragment.onPreviewBitmapChanged(fragment, (Bitmap) p1);
            case 7 -> CameraCaptureFragment.onDecorationImageChanged(fragment, (Bitmap) p1);
            case 8 -> CameraCaptureFragment.onFrameCategoriesChanged(fragment, (List) p1);
            case 9 -> CameraCaptureFragment.onDownloadFramesChanged(fragment, (List) p1);
            case 10 -> CameraCaptureFragment.onFrameCategoryChanged(fragment, (FrameCategory) p1);
            case 11 -> CameraCaptureFragment.onFrameInfoChanged(fragment, (FrameInfo) p1);
            case 12 -> CameraCaptureFragment.onDeleteFrameConfirmed(fragment, (MessageFragment.MessageAction) p1);
            default -> CameraCaptureFragment.onFilterSelected(fragment, (String) p1);
        };
    }
}
