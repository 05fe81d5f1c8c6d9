/*
 * A stateless touch listener that delegates to one of two StampPreviewFragment static handlers and
 * returns their result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class StampPreviewTouchListener implements View.OnTouchListener {
    public final int caseIndex;

    public StampPreviewTouchListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result;
        // The returned boolean tells Android whether the touch was consumed; true keeps the view's
        // own onTouchEvent from handling it. Value 0 uses ignoreTouchEvent and any other value
        // uses consumeTouchEvent.
        switch (caseIndex) {
            case 0:
                result = StampPreviewFragment.ignoreTouchEvent(v, event);
                break;
            default:
                result = StampPreviewFragment.consumeTouchEvent(v, event);
                break;
        }
        return result;
    }
}
