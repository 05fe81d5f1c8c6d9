package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

/**
 * Selector decides what object holds: a MenuOtherItem for 0 and an adapter otherwise. Values above
 * 4 go to PreviewImageAdapter.
 */
public final class MenuItemClickListener implements View.OnClickListener {
    public final int selector;
    public final Object object;

    public MenuItemClickListener(int selector, Object object) {
        this.selector = selector;
        this.object = object;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        Object object = this.object;
        switch (selector) {
            case 0:
                MenuAdapter.MenuOtherViewHolder.handleItemClick((MenuOtherItem) object, view);
                return;
            case 1:
                BackgroundColorAdapter.BackgroundViewHolder.handleAddColorClick((BackgroundColorAdapter) object, view);
                return;
            case 2:
                BackgroundPhotoAdapter.BackgroundPhotoViewHolder.onAddPhotoClick((BackgroundPhotoAdapter) object, view);
                return;
            case 3:
                CustomFrameAdapter.FrameViewHolder.handleAddFrameClick((CustomFrameAdapter) object, view);
                return;
            case 4:
                PhotoLocationAdapter.PhotoLocationViewHolder.invokeShowWebServiceClick((PhotoLocationAdapter) object, view);
                return;
            default:
                PreviewImageAdapter.ViewHolder.invokeOnClickPhoto((PreviewImageAdapter) object, view);
        }
    }
}
