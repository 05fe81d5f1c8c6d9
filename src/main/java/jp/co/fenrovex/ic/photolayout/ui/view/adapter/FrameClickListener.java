package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo;

/**
 * Routes a frame tap to one of three adapters. Selected is the state captured when the listener
 * was built, and selectors above 1 go to FrameAdapter.
 */
public final class FrameClickListener implements View.OnClickListener {
    public final int selector;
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
        switch (this.selector) {
            case 0:
                CustomFrameAdapter.FrameViewHolder.handleFrameClick(this.selected, (CustomFrameAdapter)this.recycler, this.info, view);
                return;
            case 1:
                DownloadFrameAdapter.ViewHolder.handleFrameClick(this.selected, (DownloadFrameAdapter)this.recycler, this.info, view);
                return;
            default:
                FrameAdapter.FrameViewHolder.onItemClick(this.selected, (FrameAdapter)this.recycler, this.info, view);
        }
    }
}
