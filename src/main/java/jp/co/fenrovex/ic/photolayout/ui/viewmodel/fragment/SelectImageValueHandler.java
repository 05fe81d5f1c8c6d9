/*
 * Exposes SelectImageFragmentViewModel page-count calculations as a one-argument Kotlin function
 * that takes a double. Index 0 runs calculateNupPageCount, and any other index runs
 * calculateSplitPageCount.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import kotlin.jvm.functions.Function1;

// index に応じて SelectImageFragmentViewModel のページ数計算を呼び分ける関数オブジェクト
public final class SelectImageValueHandler implements Function1 {
    public final int index;
    public final SelectImageFragmentViewModel model;

    public SelectImageValueHandler(final SelectImageFragmentViewModel model, final int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p) {
        switch (index) {
            case 0: {
                // The argument is cast to Double and then unboxed, so it must be a Double. A null
                // throws NullPointerException, and any other type throws ClassCastException.
                double value = (double) p;
                return SelectImageFragmentViewModel.calculateNupPageCount(this.model, value);
            }
            default: {
                double value = (double) p;
                return SelectImageFragmentViewModel.calculateSplitPageCount(this.model, value);
            }
        }
    }
}
