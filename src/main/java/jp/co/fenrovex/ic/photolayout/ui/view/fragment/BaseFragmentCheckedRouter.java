/*
 * Serves as a RadioGroup listener for five fragment classes and passes the group and checked id to
 * the handler that kind picks. The fragment field is cast to that handler's class on every change,
 * so an instance built with the wrong fragment throws ClassCastException on the first check.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.widget.RadioGroup;

public final class BaseFragmentCheckedRouter implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final BaseFragment fragment;

    public BaseFragmentCheckedRouter(BaseFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0: CameraCaptureFragment.onModeRadioChecked((CameraCaptureFragment) fragment, group, checkedId); break;
            case 1: CustomBackgroundFragment.onToolModeChecked((CustomBackgroundFragment) fragment, group, checkedId); break;
            case 2: CustomFrameFragment.onModeChecked((CustomFrameFragment) fragment, group, checkedId); break;
            case 3: SplitPreviewFragment.adjustRadioChecked((SplitPreviewFragment) fragment, group, checkedId); break;
            default: StampPreviewFragment.onToolRadioChecked((StampPreviewFragment) fragment, group, checkedId); break;
        }
    }
}
