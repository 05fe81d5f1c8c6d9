/*
 * Wraps a SelectImageFragment in a Function0 that, when invoked, runs one of three static
 * SelectImageFragment methods picked by the selector and returns its result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/**
 * SelectImageFragment で使用する Function0。
 */
public final class SelectImageThunk implements Function0 {

    public final int selector;
    public final SelectImageFragment fragment;

    public SelectImageThunk(SelectImageFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Selectors other than 0 and 1 run onBackPressedConfirmed.
        return switch (selector) {
            case 0 -> SelectImageFragment.onRemoveAllConfirmed(fragment);
            case 1 -> SelectImageFragment.onPhotoCountRefreshed(fragment);
            default -> SelectImageFragment.onBackPressedConfirmed(fragment);
        };
    }
}
