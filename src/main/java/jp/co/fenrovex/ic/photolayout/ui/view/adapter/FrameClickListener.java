/*
 * Handles a tap on a frame thumbnail for one of three frame adapters, chosen by selector, and
 * reports the tapped FrameInfo to that adapter's listener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo;

public final class FrameClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Captured when the listener is built, so it reflects the selection at bind time, not at tap
     * time.
     */
    public final boolean selected;
    public final RecyclerView.Adapter recycler;
    public final FrameInfo info;

    public FrameClickListener(boolean selected, RecyclerView.Adapter recycler, FrameInfo info, int selector) {
        this.selector = selector;
        this.selected = selected;
        this.recycler = recycler;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the frame that was already selected does nothing.
        if (this.selected) return;
        // Case 0 and the default store the frame on their adapter before notifying. Case 1 only
        // notifies and stores nothing itself.
        switch (this.selector) {
            case 0:
                CustomFrameAdapter custom = (CustomFrameAdapter) this.recycler;
                custom.setCustomFrame(this.info);
                // The custom and download listeners are checked for null before being called.
                if (custom.getOnFrameSelectListener() != null) {
                    custom.getOnFrameSelectListener().invoke(this.info);
                }
                return;
            case 1:
                DownloadFrameAdapter download = (DownloadFrameAdapter) this.recycler;
                if (download.getOnSelectDownloadFrame() != null) {
                    download.getOnSelectDownloadFrame().invoke(this.info);
                }
                return;
            default:
                FrameAdapter frames = (FrameAdapter) this.recycler;
                frames.setFrame(this.info);
                // This branch calls its listener without a null check, so FrameAdapter must have
                // one set before an unselected frame is tapped, or a NullPointerException follows.
                frames.getOnFrameSelectListener().invoke(this.info);
        }
    }
}
