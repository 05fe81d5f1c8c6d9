/*
 * Wraps a photo in a no-argument callback that marks it invalid for selector 0 and valid for any
 * other selector. The callback returns whatever the view holder's marking method returns.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

public final class PhotoSupplier implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final ContentWrapPhoto photo;

    public PhotoSupplier(ContentWrapPhoto photo, int selector) {
        this.selector = selector;
        this.photo = photo;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GalleryAdapter.GalleryViewHolder.markPhotoInvalid(photo);
            default:
                return GalleryAdapter.GalleryViewHolder.markPhotoValid(photo);
        }
    }
}
