/*
 * Adapts a Kotlin no-argument function onto one of fifteen static PreviewFragment action handlers.
 * It passes the fragment stored at construction and returns the handler's result as the function's
 * result. The index never changes after construction, so one instance always runs the same action.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

// Forwards no-argument callbacks to the PreviewFragment handler chosen by index.
public final class PreviewFragmentSupplier implements Function0 {
    public PreviewFragmentSupplier(PreviewFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 13 map in order to onFirstAction through onFourteenthAction, so index 4
        // runs onFifthAction. Index 14, and any other unmatched value including a negative one,
        // reaches onFifteenthAction. An instance with an out-of-range index therefore still runs
        // an action and does not do nothing.
        switch (this.index) {
            case 0:
                return PreviewFragment.onFirstAction(this.fragment);
            case 1:
                return PreviewFragment.onSecondAction(this.fragment);
            case 2:
                return PreviewFragment.onThirdAction(this.fragment);
            case 3:
                return PreviewFragment.onFourthAction(this.fragment);
            case 4:
                return PreviewFragment.onFifthAction(this.fragment);
            case 5:
                return PreviewFragment.onSixthAction(this.fragment);
            case 6:
                return PreviewFragment.onSeventhAction(this.fragment);
            case 7:
                return PreviewFragment.onEighthAction(this.fragment);
            case 8:
                return PreviewFragment.onNinthAction(this.fragment);
            case 9:
                return PreviewFragment.onTenthAction(this.fragment);
            case 10:
                return PreviewFragment.onEleventhAction(this.fragment);
            case 11:
                return PreviewFragment.onTwelfthAction(this.fragment);
            case 12:
                return PreviewFragment.onThirteenthAction(this.fragment);
            case 13:
                return PreviewFragment.onFourteenthAction(this.fragment);
            default:
                return PreviewFragment.onFifteenthAction(this.fragment);
        }
    }

    public final int index;
    public final PreviewFragment fragment;
}
