/*
 * Forwards a gallery cell click to one of four handlers on the view holder, each receiving the
 * same holder and photo. Selectors 0 and 1 pick the select and zoom handlers, 2 picks the payload
 * select variant, and any other value picks the payload zoom variant.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

public final class GalleryClickListener implements View.OnClickListener {
    public final int selector;
    public final GalleryAdapter.GalleryViewHolder holder;
    public final ContentWrapPhoto photo;

    /**
     * Selector is the last constructor argument.
     */
    public GalleryClickListener(GalleryAdapter.GalleryViewHolder holder, ContentWrapPhoto photo, int selector) {
        this.selector = selector;
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                GalleryAdapter.GalleryViewHolder.handleSelectClick(this.holder, this.photo, view);
                return;
            case 1:
                GalleryAdapter.GalleryViewHolder.handleZoomClick(this.holder, this.photo, view);
                return;
            case 2:
                GalleryAdapter.GalleryViewHolder.handlePayloadSelectClick(this.holder, this.photo, view);
                return;
            default:
                GalleryAdapter.GalleryViewHolder.handlePayloadZoomClick(this.holder, this.photo, view);
        }
    }
}
