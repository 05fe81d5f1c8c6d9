/*
 * Dispatches a click on a selectable row to one of ten static handlers chosen by selector. It
 * passes the adapter, the row position and the bound item, each cast to the type that handler
 * expects. The handlers take these in differing orders, so each case places position and item
 * where its target method wants them. The constructor that takes a BackgroundDesignAdapter sets
 * selector to 1 itself; the other two differ only in argument order.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont;
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape;
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampCategory;

public final class SelectionClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * The row position captured when the listener is built. It is passed on unchanged.
     */
    public final int position;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    /**
     * Takes position before item, whereas the third constructor takes item before position. Both
     * end with selector.
     */
    public SelectionClickListener(RecyclerView.Adapter adapter, int position, Object item, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * Sets selector to 1 itself, so every instance built here routes to the background design
     * handler.
     */
    public SelectionClickListener(int position, BackgroundDesignAdapter adapter, SelectableBackground background) {
        this.selector = 1;
        this.position = position;
        this.adapter = adapter;
        this.item = background;
    }

    public SelectionClickListener(RecyclerView.Adapter adapter, Object item, int position, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                // Cases 0, 2, 5, 6 and 8 pass position before the item. Cases 3, 4, 7 and the
                // default pass the item first, and case 1 puts position ahead of the adapter.
                BackgroundColorAdapter.BackgroundViewHolder.handleColorClick((BackgroundColorAdapter)this.adapter, this.position, (SelectableBackground)this.item, view);
                return;
            case 1:
                BackgroundDesignAdapter.BackgroundViewHolder.handleItemClick(this.position, (BackgroundDesignAdapter)this.adapter, (SelectableBackground)this.item, view);
                return;
            case 2:
                FilterAdapter.ViewHolder.onItemClick((FilterAdapter)this.adapter, this.position, (FilterItem)this.item, view);
                return;
            case 3:
                FrameCategoryAdapter.ViewHolder.onSelectClick((FrameCategoryAdapter)this.adapter, (FrameCategory)this.item, this.position, view);
                return;
            case 4:
                OvercoatTypeAdapter.OvercoatViewHolder.selectOvercoat((OvercoatTypeAdapter)this.adapter, (OvercoatType)this.item, this.position, view);
                return;
            case 5:
                PaperSelectAdapter.PaperTypeViewHolder.selectPaper((PaperSelectAdapter)this.adapter, this.position, (PaperSelectFragmentViewModel.PaperItemViewData)this.item, view);
                return;
            case 6:
                SelectPrinterAdapter.PrinterTypeViewHolder.onPrinterClick((SelectPrinterAdapter)this.adapter, this.position, (SelectPrinterViewModel.PrinterItemViewData)this.item, view);
                return;
            case 7:
                ShapeAdapter.ViewHolder.onShapeClick((ShapeAdapter)this.adapter, (ClippingShape)this.item, this.position, view);
                return;
            case 8:
                StampCategoryAdapter.CategoryViewHolder.onCategoryClick((StampCategoryAdapter)this.adapter, this.position, (StampCategory)this.item, view);
                return;
            // Any selector outside 0 to 8 reaches the text font handler.
            default:
                TextFontAdapter.TextFontViewHolder.onClick((TextFontAdapter)this.adapter, (TextFont)this.item, this.position, view);
        }
    }
}
