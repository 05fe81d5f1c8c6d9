/*
 * Adapts a two-argument Kotlin Function2 call to one of four static CameraCaptureFragment
 * handlers, picked by the selector fixed at construction. Each invoke casts both arguments to the
 * types the chosen handler takes and returns that handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.os.Bundle;
import android.widget.SeekBar;

import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;

import kotlin.jvm.functions.Function2;

/**
 * CameraCaptureFragment で使用する Function2。
 */
public final class CameraCaptureBinaryFunction implements Function2 {

    public final int selector;
    public final CameraCaptureFragment fragment;

    public CameraCaptureBinaryFunction(CameraCaptureFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Selectors 0 to 2 pick a handler. Every other value, negatives included, falls to
        // onCustomFrameReload. A mismatched argument pair throws ClassCastException before any
        // handler runs.
        return switch (selector) {
            case 0 -> CameraCaptureFragment.onFrameCategorySelected(
                    fragment, (FrameCategory) p1, (Integer) p2);
            case 1 -> CameraCaptureFragment.onColorSeekChanged(
                    fragment, (SeekBar) p1, (Integer) p2);
            case 2 -> CameraCaptureFragment.onCustomFrameCreated(
                    fragment, (String) p1, (Bundle) p2);
            default -> CameraCaptureFragment.onCustomFrameReload(
                    fragment, (String) p1, (Bundle) p2);
        };
    }
}
