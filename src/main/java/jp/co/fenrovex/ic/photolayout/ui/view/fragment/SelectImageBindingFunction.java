/*
 * Binds a SelectImageFragment, its view model and its view binding into one Function1 and forwards
 * state or album changes to a static SelectImageFragment handler. There is no selector parameter:
 * which of the three constructors is called fixes the selector, and the order of their three
 * parameters is the only thing telling them apart. Each invoke casts the argument to StateData or
 * BaseAlbum and passes it with the three captured objects in the order the handler takes.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectImageBinding;
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

import kotlin.jvm.functions.Function1;

/**
 * SelectImageFragment で使用する Function1。
 */
public final class SelectImageBindingFunction implements Function1 {

    public final int selector;
    public final FragmentSelectImageBinding binding;
    public final SelectImageFragment fragment;
    public final SelectImageFragmentViewModel viewModel;

    /**
     * Parameter order binding, fragment, viewModel sets selector 0, which routes to
     * onPaperStateChanged.
     */
    public SelectImageBindingFunction(FragmentSelectImageBinding binding, SelectImageFragment fragment, SelectImageFragmentViewModel viewModel) {
        this.selector = 0;
        this.binding = binding;
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    /** 同名 secondary constructor（異なるシグネチャ） */
    public SelectImageBindingFunction(SelectImageFragment fragment, SelectImageFragmentViewModel viewModel, FragmentSelectImageBinding binding) {
        // Parameter order fragment, viewModel, binding sets selector 2, the default branch, which
        // routes to onPhotoStateChangedWithBinding.
        this.selector = 2;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /** 同名 secondary constructor（異なるシグネチャ） */
    public SelectImageBindingFunction(SelectImageFragmentViewModel viewModel, FragmentSelectImageBinding binding, SelectImageFragment fragment) {
        // Parameter order viewModel, binding, fragment sets selector 1, which routes to
        // onAlbumChanged with a BaseAlbum argument.
        this.selector = 1;
        this.viewModel = viewModel;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        return switch (selector) {
            case 0 -> SelectImageFragment.onPaperStateChanged(
                    binding, fragment, viewModel, (StateData) p1);
            case 1 -> SelectImageFragment.onAlbumChanged(
                    viewModel, binding, fragment, (BaseAlbum) p1);
            default -> SelectImageFragment.onPhotoStateChangedWithBinding(
                    binding, fragment, viewModel, (StateData) p1);
        };
    }
}
