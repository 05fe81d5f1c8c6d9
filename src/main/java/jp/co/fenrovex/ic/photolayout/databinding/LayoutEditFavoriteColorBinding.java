/*
 * Declares the binding for the favorite-color editing panel. It holds the apply-for-all checkbox
 * with its container and label, a delete ImageView, the base layout, the color RecyclerView and
 * the nested navigate-bar binding, plus a PrintPreviewFragmentViewModel variable. Static inflate
 * and bind overloads route to ViewDataBinding with R.layout.layout_edit_favorite_color so the
 * library creates the generated subclass; the component-free overloads supply
 * DataBindingUtil.getDefaultComponent(). The subclass implements setViewModel, which stores the
 * model in mViewModel and schedules a rebind that reads its LiveData.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel;

public abstract class LayoutEditFavoriteColorBinding extends ViewDataBinding {
    public final AppCompatCheckBox applyForAllCheckbox;
    public final LinearLayout applyForAllLayoutView;
    public final AppCompatTextView applyForAllTextView;
    public final ImageView deleteButton;
    public final LinearLayout editFavoriteColorBaseLayout;
    public final RecyclerView favoriteColorRecyclerView;
    public final LayoutNavigateBarBinding layoutConfirm;
    /**
     * Written only through setViewModel and null until a model is set; with it null, the bound
     * views end up disabled.
     */
    protected PrintPreviewFragmentViewModel mViewModel;

    /**
     * The int is the local field count; the subclass passes 3, one for the navigate bar and one
     * for each observed LiveData.
     */
    public LayoutEditFavoriteColorBinding(Object obj, View view, int i, AppCompatCheckBox appCompatCheckBox, LinearLayout linearLayout, AppCompatTextView appCompatTextView, ImageView imageView, LinearLayout linearLayout2, RecyclerView recyclerView, LayoutNavigateBarBinding layoutNavigateBarBinding) {
        super(obj, view, i);
        this.applyForAllCheckbox = appCompatCheckBox;
        this.applyForAllLayoutView = linearLayout;
        this.applyForAllTextView = appCompatTextView;
        this.deleteButton = imageView;
        this.editFavoriteColorBaseLayout = linearLayout2;
        this.favoriteColorRecyclerView = recyclerView;
        this.layoutConfirm = layoutNavigateBarBinding;
    }

    public static LayoutEditFavoriteColorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditFavoriteColorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (LayoutEditFavoriteColorBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_edit_favorite_color, viewGroup, z, obj);
    }

    public static LayoutEditFavoriteColorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditFavoriteColorBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (LayoutEditFavoriteColorBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_edit_favorite_color, null, false, obj);
    }

    public static LayoutEditFavoriteColorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditFavoriteColorBinding bind(View view, Object obj) {
        return (LayoutEditFavoriteColorBinding) ViewDataBinding.bind(obj, view, R.layout.layout_edit_favorite_color);
    }

    /**
     * Returns the model last passed to setViewModel, or null.
     */
    public PrintPreviewFragmentViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Implementations must keep mViewModel current, because getViewModel reads the field directly.
     */
    public abstract void setViewModel(PrintPreviewFragmentViewModel printPreviewFragmentViewModel);
}
