package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import kotlin.jvm.functions.Function0;

// index に応じて ZoomPhotoFragmentViewModel の処理を呼び分ける関数オブジェクト
public final class ZoomPhotoInvoker implements Function0 {
    public final int index;
    public final ZoomPhotoFragmentViewModel model;

    public ZoomPhotoInvoker(final ZoomPhotoFragmentViewModel model, final int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Index 0 resets the loading state; every other index posts the invalid-photos error.
        switch (index) {
            case 0: return ZoomPhotoFragmentViewModel.resetLoadingState(this.model);
            default: return ZoomPhotoFragmentViewModel.postInvalidPhotosError(this.model);
        }
    }
}
