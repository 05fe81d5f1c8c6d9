/*
 * Turns a click into a callback on a menu item or adapter, with selector deciding how object is
 * cast and which callback runs. Case 0 runs an item's action only while it is enabled. Cases 1 to
 * 3 run optional add callbacks, and case 4 and the default run their callbacks without a null
 * check.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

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
                // A disabled item ignores the click entirely.
                if (((MenuOtherItem) object).isEnabled()) ((MenuOtherItem) object).getAction().invoke();
                return;
            case 1:
                if (((BackgroundColorAdapter) object).getOnClickAddColor() != null) {
                    ((BackgroundColorAdapter) object).getOnClickAddColor().invoke();
                }
                return;
            case 2:
                if (((BackgroundPhotoAdapter) object).getOnAddBackgroundPhotoListener() != null) {
                    ((BackgroundPhotoAdapter) object).getOnAddBackgroundPhotoListener().invoke();
                }
                return;
            case 3:
                if (((CustomFrameAdapter) object).getOnAddCustomFrameListener() != null) {
                    ((CustomFrameAdapter) object).getOnAddCustomFrameListener().invoke();
                }
                return;
            // Case 4 and the default invoke their callbacks directly. The photo-location and
            // preview adapters must therefore have them set, or the click throws a
            // NullPointerException.
            case 4:
                ((PhotoLocationAdapter) object).getOnShowWebServiceClick().invoke();
                return;
            default:
                ((PreviewImageAdapter) object).getOnClickPhoto().invoke();
        }
    }
}
