/*
 * Abstract binding base for the download-stamp fragment layout. It exposes the stamp RecyclerView
 * and holds the DownloadStampViewModel, which a subclass stores through setViewModel. Every static
 * inflate and bind overload ends up calling the data binding library with
 * R.layout.fragment_download_stamp and casting the result to this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.DownloadStampViewModel;

public abstract class FragmentDownloadStampBinding extends ViewDataBinding {

    public final RecyclerView stampRecyclerView;

    protected DownloadStampViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will register.
     */
    public FragmentDownloadStampBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView stampRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stampRecyclerView = stampRecyclerView;
    }

    public static FragmentDownloadStampBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return inflate(inflater, parent, attach, null);
    }
    public DownloadStampViewModel getViewModel() {
        // Returns null until setViewModel has stored a view model.
        return mViewModel;
    }
    public abstract void setViewModel(DownloadStampViewModel ViewModel);
    @Deprecated
    public static FragmentDownloadStampBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach, Object bindingComponent) {
        // When attach is true the inflated root is added to parent; the cast assumes the library
        // produced this layout's binding.
        return ((FragmentDownloadStampBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_download_stamp, parent, attach, bindingComponent));
    }
    public static FragmentDownloadStampBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and unattached, with a null binding component, through the
        // deprecated overload below.
        return inflate(inflater, null);
    }
    @Deprecated
    public static FragmentDownloadStampBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ((FragmentDownloadStampBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_download_stamp, null, false, bindingComponent));
    }
    public static FragmentDownloadStampBinding bind(View view) {
        return bind(view, null);
    }
    @Deprecated
    public static FragmentDownloadStampBinding bind(View view, Object bindingComponent) {
        // The view must be the root of a fragment_download_stamp layout, because the result is
        // cast to this type.
        return (FragmentDownloadStampBinding)bind(bindingComponent, view, R.layout.fragment_download_stamp);
    }
}
