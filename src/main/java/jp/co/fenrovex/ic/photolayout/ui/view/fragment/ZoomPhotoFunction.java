package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;

import kotlin.jvm.functions.Function1;

/**
 * ZoomPhotoFragment で使用する Function1。
 */
public final class ZoomPhotoFunction implements Function1 {

    public final int selector;
    public final ZoomPhotoFragment fragment;

    public ZoomPhotoFunction(ZoomPhotoFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        // Selector 0 expects a Boolean and any other value a SingleEvent. Passing the wrong one
        // throws ClassCastException at the cast.
        return switch (selector) {
            case 0 -> ZoomPhotoFragment.onFlagChanged(fragment, (Boolean) p1);
            default -> ZoomPhotoFragment.onEventReceived(fragment, (SingleEvent) p1);
        };
    }
}
