/*
 * Forwards a tap in the print history list to one of the adapter's two photo callbacks, passing
 * the photo captured at construction.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

public final class PrintHistoryClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PrintHistoryAdapter adapter;
    public final ContentWrapPhoto photo;

    public PrintHistoryClickListener(PrintHistoryAdapter adapter, ContentWrapPhoto photo, int caseIndex) {
        this.caseIndex = caseIndex;
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public final void onClick(View v) {
        // Cases 0 and 2 both invoke the selection-change callback, and case 1 and every other
        // value open the zoom view. The getters run at click time rather than at construction.
        switch (caseIndex) {
            case 0:
                adapter.getOnChangeSelectionPhoto().invoke(photo);
                break;
            case 1:
                adapter.getOnOpenZoomPhotoFragment().invoke(photo);
                break;
            case 2:
                adapter.getOnChangeSelectionPhoto().invoke(photo);
                break;
            default:
                adapter.getOnOpenZoomPhotoFragment().invoke(photo);
                break;
        }
    }
}
