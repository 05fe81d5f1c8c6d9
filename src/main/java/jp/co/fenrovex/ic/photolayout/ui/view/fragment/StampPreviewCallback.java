/*
 * A two-argument callback for the stamp preview screen that forwards slider changes and undo/redo
 * availability to StampPreviewFragment static handlers.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.widget.SeekBar;

public final class StampPreviewCallback implements kotlin.jvm.functions.Function2 {
    public final int caseIndex;
    public final StampPreviewFragment fragment;

    public StampPreviewCallback(StampPreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object result;
        // Value 0 and the default take a SeekBar and an Integer, for opacity and paint size
        // respectively. Value 1 casts both arguments to boolean, which unboxes them, so a null
        // argument there throws NullPointerException.
        switch (caseIndex) {
            case 0:
                result = StampPreviewFragment.onOpacitySliderChanged(fragment, (SeekBar) p1, (Integer) p2);
                break;
            case 1:
                result = StampPreviewFragment.updateUndoRedoEnabled(fragment, (boolean) p1, (boolean) p2);
                break;
            default:
                result = StampPreviewFragment.onPaintSizeChanged(fragment, (SeekBar) p1, (Integer) p2);
                break;
        }
        return result;
    }
}
