/*
 * Adapts several two-argument fragment callbacks to one Kotlin Function2 type, choosing the target
 * by the kind number fixed at construction. Each instance holds one fragment, which invoke casts
 * to the class that the kind selects. The kind and the fragment must therefore match, or the cast
 * throws ClassCastException.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.os.Bundle;
import android.widget.SeekBar;

import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampCategory;
import kotlin.jvm.functions.Function2;

public final class BaseFragmentBiRouter implements Function2 {
    /**
     * Selects the target. Values 0 to 5 pick a listed case, and any other value, including a
     * negative one, falls through to the TrimmingFragment branch.
     */
    public final int kind;
    public final BaseFragment fragment;

    public BaseFragmentBiRouter(BaseFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x, Object y) {
        switch (kind) {
            case 0: return CaptureStampFragment.onThresholdChanged((CaptureStampFragment) fragment, (SeekBar) x, (Integer) y);
            case 1: return CreateStampFragment.onThresholdChanged((CreateStampFragment) fragment, (SeekBar) x, (Integer) y);
            case 2: return PrintHistoryFragment.onPhotoChecked((PrintHistoryFragment) fragment, (ContentWrapPhoto) x, (Boolean) y);
            case 3: return RegisterPrinterGuideFragment.handleRegistrationResult((RegisterPrinterGuideFragment) fragment, (String) x, (Bundle) y);
            case 4: return SelectImageLocationFragment.onTextFileFragmentResult((SelectImageLocationFragment) fragment, (String) x, (Bundle) y);
            case 5: return StampFragment.onCategoryIndexSelected((StampFragment) fragment, (StampCategory) x, (Integer) y);
            default: return TrimmingFragment.onSeekProgress((TrimmingFragment) fragment, (SeekBar) x, (Integer) y);
        }
    }
}
