/*
 * Turns a no-argument Kotlin Function0 call into one of four static CameraCaptureFragment calls,
 * chosen by the selector given with the fragment at construction, and returns that call's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/**
 * CameraCaptureFragment で使用する Function0。
 */
public final class CameraCaptureThunk implements Function0 {

    public final int selector;
    public final CameraCaptureFragment fragment;

    public CameraCaptureThunk(CameraCaptureFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Any selector other than 0, 1 or 2 runs onDeselectFrame.
        return switch (selector) {
            case 0 -> CameraCaptureFragment.lookupDisplayManager(fragment);
            case 1 -> CameraCaptureFragment.onAddCustomFrameClick(fragment);
            case 2 -> CameraCaptureFragment.onSignInRequested(fragment);
            default -> CameraCaptureFragment.onDeselectFrame(fragment);
        };
    }
}
