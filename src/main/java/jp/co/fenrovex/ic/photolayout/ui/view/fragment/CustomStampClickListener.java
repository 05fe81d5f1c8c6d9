package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Forwards a click to the CustomStampFragment handler chosen by index.
public final class CustomStampClickListener implements View.OnClickListener {
    /**
     * The index is fixed for the listener's lifetime, so one instance always calls the same
     * handler.
     */
    public CustomStampClickListener(CustomStampFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 6 each pick one handler, in the order initListener sets them. Any other
        // index, negative or 7 and above, calls onDeleteClick, so an out-of-range index is routed
        // there rather than ignored.
        switch (this.index) {
            case 0:
                this.fragment.onCameraButtonClick(view);
                break;
            case 1:
                this.fragment.onCameraImageClick(view);
                break;
            case 2:
                this.fragment.onPickImageClick(view);
                break;
            case 3:
                this.fragment.onSelectImageClick(view);
                break;
            case 4:
                this.fragment.onSelectButtonClick(view);
                break;
            case 5:
                this.fragment.onSelectModeClick(view);
                break;
            case 6:
                this.fragment.onCancelSelectClick(view);
                break;
            default:
                this.fragment.onDeleteClick(view);
                break;
        }
    }

    public final int index;
    public final CustomStampFragment fragment;
}
