package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import com.bumptech.glide.load.engine.GlideException;

import jp.co.fenrovex.ic.photolayout.databinding.ItemDownloadStampBinding;

/**
 * Passes the incoming value, cast to GlideException, to a clearing or reset method for the held object. Any
 * selector above 2 goes to the stamp category handler.
 */
public final class ViewHolderCallback implements kotlin.jvm.functions.Function1 {
    public final int selector;
    public final Object holder;

    public ViewHolderCallback(int selector, Object holder) {
        this.selector = selector;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.selector) {
            case 0:
                return DownloadFrameAdapter.clearFrameImage((DownloadFrameAdapter.ViewHolder) this.holder, (GlideException) o);
            case 1:
                return DownloadStampAdapter.DownloadStampViewHolder.clearStampImage((ItemDownloadStampBinding) this.holder, (GlideException) o);
            case 2:
                return FrameCategoryAdapter.ViewHolder.resetIcon((FrameCategoryAdapter.ViewHolder) this.holder, (GlideException) o);
            default:
                return StampCategoryAdapter.CategoryViewHolder.clearCategoryIcon((StampCategoryAdapter.CategoryViewHolder) this.holder, (GlideException) o);
        }
    }
}
