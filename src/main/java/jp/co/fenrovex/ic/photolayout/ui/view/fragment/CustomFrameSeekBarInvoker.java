/*
 * Adapts a Kotlin two-argument function onto a static CustomFrameFragment handler. It is called
 * with a SeekBar and its boxed progress, and it returns whatever that handler returns as the
 * function result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function2;

// Forwards seek bar callbacks to the CustomFrameFragment handler chosen by index.
public final class CustomFrameSeekBarInvoker implements Function2 {
    public CustomFrameSeekBarInvoker(CustomFrameFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object integer) {
        // Only index 0 returns from inside the switch. Any other index skips the switch and
        // reaches onSecondSeekBarChange below.
        switch (this.index) {
            case 0:
                SeekBar seekBar = (SeekBar) obj;
                int i = (Integer) integer;
                return CustomFrameFragment.onFirstSeekBarChange(this.fragment, seekBar, i);
        }
        SeekBar seekBar2 = (SeekBar) obj;
        int i2 = (Integer) integer;
        return CustomFrameFragment.onSecondSeekBarChange(this.fragment, seekBar2, i2);
    }

    public final int index;
    public final CustomFrameFragment fragment;
}
