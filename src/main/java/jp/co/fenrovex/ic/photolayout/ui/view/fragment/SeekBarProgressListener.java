/*
 * Adapts a Kotlin two-argument function onto static PreviewFragment handlers that take different
 * argument shapes: seek bar changes, fragment results made of a String key and a Bundle, a text
 * tool input, and a frame category selection. The index fixed at construction decides both how the
 * two Object arguments are cast and which handler receives them along with the stored fragment.
 * The handler's return value becomes the function result. Callers must therefore pass argument
 * types that match the index they built the instance with.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.os.Bundle;
import android.widget.SeekBar;

import kotlin.jvm.functions.Function2;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

// Forwards two-argument callbacks to the PreviewFragment handler chosen by index.
public final class SeekBarProgressListener implements Function2 {
    public SeekBarProgressListener(PreviewFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object seekBar, Object progress) {
        // There are seventeen routes. Indexes 0, 13 and 14 are seek bar handlers. Indexes 1 to 12
        // are fragment result handlers in order, so index 5 reaches onFifthFragmentResult. Index
        // 15 is text tool input, and every other value falls to onFrameCategorySelected.
        switch (this.index) {
            case 0:
                SeekBar seekBar2 = (SeekBar) seekBar;
                // Unboxing to int throws NullPointerException for a null progress, unlike the
                // String and Bundle casts, which let null through.
                int progress2 = (Integer) progress;
                return PreviewFragment.onFirstSeekBarChange(this.fragment, seekBar2, progress2);
            case 1:
                // In the fragment result cases 1 to 12, the first argument is named seekBar but
                // carries the String key, and the second argument carries the Bundle.
                String str = (String) seekBar;
                Bundle bundle = (Bundle) progress;
                return PreviewFragment.onFirstFragmentResult(this.fragment, str, bundle);
            case 2:
                String str2 = (String) seekBar;
                Bundle bundle2 = (Bundle) progress;
                return PreviewFragment.onSecondFragmentResult(this.fragment, str2, bundle2);
            case 3:
                String str3 = (String) seekBar;
                Bundle bundle3 = (Bundle) progress;
                return PreviewFragment.onThirdFragmentResult(this.fragment, str3, bundle3);
            case 4:
                String str4 = (String) seekBar;
                Bundle bundle4 = (Bundle) progress;
                return PreviewFragment.onFourthFragmentResult(this.fragment, str4, bundle4);
            case 5:
                String str5 = (String) seekBar;
                Bundle bundle5 = (Bundle) progress;
                return PreviewFragment.onFifthFragmentResult(this.fragment, str5, bundle5);
            case 6:
                String str6 = (String) seekBar;
                Bundle bundle6 = (Bundle) progress;
                return PreviewFragment.onSixthFragmentResult(this.fragment, str6, bundle6);
            case 7:
                String str7 = (String) seekBar;
                Bundle bundle7 = (Bundle) progress;
                return PreviewFragment.onSeventhFragmentResult(this.fragment, str7, bundle7);
            case 8:
                String str8 = (String) seekBar;
                Bundle bundle8 = (Bundle) progress;
                return PreviewFragment.onEighthFragmentResult(this.fragment, str8, bundle8);
            case 9:
                String str9 = (String) seekBar;
                Bundle bundle9 = (Bundle) progress;
                return PreviewFragment.onNinthFragmentResult(this.fragment, str9, bundle9);
            case 10:
                String str10 = (String) seekBar;
                Bundle bundle10 = (Bundle) progress;
                return PreviewFragment.onTenthFragmentResult(this.fragment, str10, bundle10);
            case 11:
                String str11 = (String) seekBar;
                Bundle bundle11 = (Bundle) progress;
                return PreviewFragment.onEleventhFragmentResult(this.fragment, str11, bundle11);
            case 12:
                String str12 = (String) seekBar;
                Bundle bundle12 = (Bundle) progress;
                return PreviewFragment.onTwelfthFragmentResult(this.fragment, str12, bundle12);
            case 13:
                SeekBar seekBar3 = (SeekBar) seekBar;
                int progress3 = (Integer) progress;
                return PreviewFragment.onSecondSeekBarChange(this.fragment, seekBar3, progress3);
            case 14:
                SeekBar seekBar4 = (SeekBar) seekBar;
                int progress4 = (Integer) progress;
                return PreviewFragment.onThirdSeekBarChange(this.fragment, seekBar4, progress4);
            case 15:
                String str13 = (String) seekBar;
                // Here the second argument is a PreviewFragmentViewModel.TextToolMode, not a
                // number.
                PreviewFragmentViewModel.TextToolMode textToolMode = (PreviewFragmentViewModel.TextToolMode) progress;
                return PreviewFragment.onTextToolInput(this.fragment, str13, textToolMode);
            default:
                // The default case reads a FrameCategory plus an int. An unexpected index called
                // with seek bar arguments therefore fails with ClassCastException on this cast.
                FrameCategory frameCategory = (FrameCategory) seekBar;
                int intValue = (Integer) progress;
                return PreviewFragment.onFrameCategorySelected(this.fragment, frameCategory, intValue);
        }
    }

    public final int index;
    public final PreviewFragment fragment;
}
