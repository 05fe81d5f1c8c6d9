/*
 * Routes a click from a list row or screen control to one static handler chosen by selector,
 * passing the stored target and item along with the clicked View. One class serves album,
 * background, calendar, copy-count, stamp, color, frame, paint, location, print-mode,
 * print-setting, ribbon, selected-image and tool rows, plus three fragment controls. A new handler
 * therefore needs a new selector and a matching case. Target and item are untyped and each case
 * casts them, so a wrong pairing fails only on the tap, with a ClassCastException.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewPrinterStartGuideBinding;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCameraCaptureBinding;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFavoriteColorBinding;
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustmentItem;
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo;
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum;
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation;
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CameraCaptureFragment;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.RegisterPrinterGuideFragment;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SplitPreviewFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SubcategoryItem;

public final class AdapterClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 16 map to named cases, and any other value runs the
     * SplitPreviewFragment handler in the default branch.
     */
    public final int selector;
    /**
     * Target is usually the adapter or view holder and item the bound row data. Several cases
     * reverse or vary this, so check the case before building an instance.
     */
    public final Object target;
    public final Object item;

    /**
     * Selector comes first here, while the frame, gallery and favorite-color listeners in this
     * package take it last.
     */
    public AdapterClickDispatcher(int selector, Object target, Object item) {
        this.selector = selector;
        this.target = target;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                // Case 0 passes the view holder itself, not its adapter, as target.
                AlbumAdapter.AlbumViewHolder.invokeAlbumClick((AlbumAdapter.AlbumViewHolder) this.target, (BaseAlbum) this.item, view);
                return;
            case 1:
                BackgroundPhotoAdapter.BackgroundPhotoViewHolder.onPhotoClick((BackgroundPhotoAdapter) this.target, (SelectableBackground) this.item, view);
                return;
            case 2:
                // Cases 2, 8 and 10 swap the usual roles. The first object is the row data (a
                // WrapCalendar, PenInfo or print-mode item) and the second is the adapter or view
                // holder.
                CalendarAdapter.CalendarViewHolder.onDateClick((WrapCalendar) this.target, (CalendarAdapter) this.item, view);
                return;
            case 3:
                CopyNumberAdapter.CopyNumberViewHolder.handleItemClick((CopyNumberAdapter) this.target, (PrintPreviewFragmentViewModel.CustomMenuItem) this.item, view);
                return;
            case 4:
                CustomStampAdapter.CustomStampViewHolder.handleStampClick((CustomStampAdapter) this.target, (CustomStampInfo) this.item, view);
                return;
            case 5:
                DownloadStampAdapter.DownloadStampViewHolder.onStampClick((DownloadStampAdapter) this.target, (SubcategoryItem.StampData) this.item, view);
                return;
            case 6:
                FavoriteColorAdapter.ViewHolder.onFavoriteColorClick((FavoriteColorAdapter) this.target, (ColorAdjustmentItem) this.item, view);
                return;
            case 7:
                // Case 7 reaches the deselect handler. Selecting a frame category goes through
                // SelectionClickListener's case 3 instead.
                FrameCategoryAdapter.ViewHolder.onDeselectClick((FrameCategoryAdapter) this.target, (FrameCategory) this.item, view);
                return;
            case 8:
                PaintColorPickerAdapter.ColorPickerViewHolder.pickColor((PenInfo) this.target, (PaintColorPickerAdapter) this.item, view);
                return;
            case 9:
                PhotoLocationAdapter.PhotoLocationViewHolder.invokePhotoLocationClick((PhotoLocationAdapter) this.target, (PhotoLocation) this.item, view);
                return;
            case 10:
                PrintModeSubAdapter.PrintModeTypeSubViewHolder.onItemClick((HomeFragmentViewModel.PrintModeItemViewData) this.target, (PrintModeSubAdapter.PrintModeTypeSubViewHolder) this.item, view);
                return;
            case 11:
                PrintSettingOptionAdapter.PrintSettingViewHolder.onOptionClick((PrintSettingOptionAdapter) this.target, (PrintSettingFragmentViewModel.DecorationSettingItem) this.item, view);
                return;
            case 12:
                RibbonAdapter.RibbonViewHolder.onRibbonClick((RibbonAdapter) this.target, (ResourceRibbon) this.item, view);
                return;
            case 13:
                // Case 13 also takes the view holder, not the adapter, as target.
                SelectedImageAdapter.SelectedViewHolder.onRemoveClick((SelectedImageAdapter.SelectedViewHolder) this.target, (ContentWrapPhoto) this.item, view);
                return;
            case 14:
                ToolAdapter.ToolViewHolder.onClick((ToolAdapter) this.target, (PreviewFragmentViewModel.ToolItem) this.item, view);
                return;
            case 15:
                // From case 15 on, the handlers belong to fragments and receive a view binding.
                // Case 15 passes the fragment first, while case 16 and the default pass the
                // binding first.
                CameraCaptureFragment.onColorAdjustClick((CameraCaptureFragment) this.target, (FragmentCameraCaptureBinding) this.item, view);
                return;
            case 16:
                RegisterPrinterGuideFragment.onPreviousPageClicked((AccessoryViewPrinterStartGuideBinding) this.target, (RegisterPrinterGuideFragment) this.item, view);
                return;
            // Any selector outside 0 to 16 lands here, so an out-of-range value runs this handler
            // rather than failing.
            default:
                SplitPreviewFragment.favoriteApplyAllClick((LayoutEditFavoriteColorBinding) this.target, (SplitPreviewFragment) this.item, view);
                return;
        }
    }
}
