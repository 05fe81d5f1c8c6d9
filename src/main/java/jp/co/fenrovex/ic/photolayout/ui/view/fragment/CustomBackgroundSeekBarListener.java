/*
 * Adapts a two-argument function to CustomBackgroundFragment's seek bar handlers. It unpacks the
 * untyped arguments into a SeekBar and an int, and it returns whatever the chosen handler returns.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function2;

// Routes a seek bar change to the fragment handler chosen by caseIndex.
public final class CustomBackgroundSeekBarListener implements Function2 {

    /**
     * Only 0 selects onFirstSeekBarChanged; any other value selects onSecondSeekBarChanged.
     */
    public final int caseIndex;
    public final CustomBackgroundFragment fragment;

    public CustomBackgroundSeekBarListener(CustomBackgroundFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.caseIndex;
        SeekBar seekBar = (SeekBar) obj;
        // Unboxing here means a null second argument throws NullPointerException, and a
        // non-Integer throws ClassCastException, before any handler runs.
        int intValue = ((Integer) obj2).intValue();
        CustomBackgroundFragment customBackgroundFragment = this.fragment;
        switch (i) {
            case 0:
                return CustomBackgroundFragment.onFirstSeekBarChanged(customBackgroundFragment, seekBar, intValue);
            default:
                return CustomBackgroundFragment.onSecondSeekBarChanged(customBackgroundFragment, seekBar, intValue);
        }
    }
}
