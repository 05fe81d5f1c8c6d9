/*
 * A click listener for the photo preview editor that forwards the PreviewFragment and the clicked
 * view to one of nineteen static PreviewFragment handlers selected by caseIndex. One class serves
 * every button it is attached to, and the index alone decides which handler runs.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class PreviewClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PreviewFragment fragment;

    public PreviewClickListener(PreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Indices 0 to 17 map one to one onto handlers, and any other value, including a negative
        // one, goes to onEditToolClick. Several handler names carry numeric suffixes instead of
        // describing their action, so finding the handler behind a given button means following
        // its index through this switch.
        switch (caseIndex) {
            case 0:
                PreviewFragment.onFirstToolClick(fragment, v);
                break;
            case 1:
                PreviewFragment.onClickLayoutColor(fragment, v);
                break;
            case 2:
                PreviewFragment.onViewClickAction(fragment, v);
                break;
            case 3:
                PreviewFragment.onViewListenerClick23(fragment, v);
                break;
            case 4:
                PreviewFragment.onPrintClick(fragment, v);
                break;
            case 5:
                PreviewFragment.onBackClick(fragment, v);
                break;
            case 6:
                PreviewFragment.onSecondaryToolClick(fragment, v);
                break;
            case 7:
                PreviewFragment.onViewClick35(fragment, v);
                break;
            case 8:
                // Case 8 applies a border edit and case 12 applies a frame edit. The paired cancel
                // paths are 13 and 14, with 14 being the one for background editing.
                PreviewFragment.onApplyEditBorderClick(fragment, v);
                break;
            case 9:
                PreviewFragment.onViewClick39(fragment, v);
                break;
            case 10:
                PreviewFragment.onThirdToolClick(fragment, v);
                break;
            case 11:
                PreviewFragment.onBorderClick(fragment, v);
                break;
            case 12:
                PreviewFragment.onApplyEditFrameClick(fragment, v);
                break;
            case 13:
                PreviewFragment.onClickCancel(fragment, v);
                break;
            case 14:
                PreviewFragment.onCancelEditBackgroundClick(fragment, v);
                break;
            case 15:
                PreviewFragment.onViewClicked(fragment, v);
                break;
            case 16:
                PreviewFragment.onPreviewClickAction(fragment, v);
                break;
            case 17:
                PreviewFragment.onClickView15(fragment, v);
                break;
            default:
                PreviewFragment.onEditToolClick(fragment, v);
                break;
        }
    }
}
