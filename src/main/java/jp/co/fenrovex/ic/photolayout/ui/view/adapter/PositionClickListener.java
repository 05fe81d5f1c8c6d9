/*
 * Forwards a click with a fixed row position to a static handler. Selector 0 goes to the photo
 * layout adapter, and any other value goes to the stamp adapter.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final int selector;
    public final Object adapter;
    public final int position;

    /**
     * The position is captured when the listener is built, and that captured value is what the
     * handler receives.
     */
    public PositionClickListener(int position, int selector, Object adapter) {
        this.selector = selector;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                PhotoLayoutAdapter.onItemClick((PhotoLayoutAdapter) this.adapter, this.position, view);
                return;
            default:
                StampAdapter.onStampClick((StampAdapter) this.adapter, this.position, view);
                return;
        }
    }
}
