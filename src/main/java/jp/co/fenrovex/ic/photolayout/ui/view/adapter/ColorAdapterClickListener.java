/*
 * Routes a click on a color row to one of three view-holder click handlers, chosen by caseIndex,
 * which is fixed at construction.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorAdapterClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RecyclerView.Adapter adapter;
    /**
     * This value is passed to the handler ahead of second and is never read here.
     */
    public final int first;
    public final int second;

    public ColorAdapterClickListener(RecyclerView.Adapter adapter, int first, int second, int caseIndex) {
        this.caseIndex = caseIndex;
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        // The adapter is cast only at click time, so a caseIndex that does not match the adapter's
        // real class throws ClassCastException on the click. Value 0 selects the stamp color
        // handler, 1 the text background color handler, and any other value the text color
        // handler.
        switch (caseIndex) {
            case 0:
                StampColorAdapter.StampColorViewHolder.onColorClick((StampColorAdapter) adapter, first, second, v);
                break;
            case 1:
                TextBackgroundColorAdapter.TextBackgroundColorViewHolder.onClick((TextBackgroundColorAdapter) adapter, first, second, v);
                break;
            default:
                TextColorAdapter.TextColorViewHolder.onClick((TextColorAdapter) adapter, first, second, v);
                break;
        }
    }
}
