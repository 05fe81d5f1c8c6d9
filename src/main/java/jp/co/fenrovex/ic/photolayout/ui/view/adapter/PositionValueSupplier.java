/*
 * Defers a delete step for a fixed position. Selector 0 runs the photo layout view holder's
 * delete-button handler, and any other value runs the fragment's confirmed layout delete. invoke()
 * returns the handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageFragment;

public final class PositionValueSupplier implements kotlin.jvm.functions.Function0 {
    public final int selector;
    /**
     * Typed as Object because, depending on selector, it holds either an adapter or a fragment.
     */
    public final Object adapter;
    public final int position;

    public PositionValueSupplier(int position, int selector, Object adapter) {
        this.selector = selector;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PhotoLayoutAdapter.PhotoViewHolder.onDeleteButtonClick((PhotoLayoutAdapter) this.adapter, this.position);
            default:
                return SelectImageFragment.onLayoutDeleteConfirmed((SelectImageFragment) this.adapter, this.position);
        }
    }
}
