/*
 * Wraps a ZoomPhotoFragment in a Function0 that calls onBackPressed for selector 0 and onDismissed
 * for any other selector, returning that call's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/**
 * ZoomPhotoFragment で使用する Function0。
 */
public final class ZoomPhotoThunk implements Function0 {

    public final int selector;
    public final ZoomPhotoFragment fragment;

    public ZoomPhotoThunk(ZoomPhotoFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return switch (selector) {
            case 0 -> ZoomPhotoFragment.onBackPressed(fragment);
            default -> ZoomPhotoFragment.onDismissed(fragment);
        };
    }
}
