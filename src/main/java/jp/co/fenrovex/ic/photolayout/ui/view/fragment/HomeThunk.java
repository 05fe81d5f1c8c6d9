/*
 * Wraps a HomeFragment in a no-argument Function0 that calls one of three static HomeFragment
 * methods, picked by the selector, and returns its result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/**
 * HomeFragment で使用する Function0。
 */
public final class HomeThunk implements Function0 {

    public final int selector;
    public final HomeFragment fragment;

    public HomeThunk(HomeFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Any selector except 0 and 1 runs onAppVersionUpCancelled.
        return switch (selector) {
            case 0 -> HomeFragment.selectImageNow(fragment);
            case 1 -> HomeFragment.onFirmwareCancelled(fragment);
            default -> HomeFragment.onAppVersionUpCancelled(fragment);
        };
    }
}
