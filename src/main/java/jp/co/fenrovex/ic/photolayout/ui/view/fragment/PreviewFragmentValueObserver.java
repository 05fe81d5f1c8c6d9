/*
 * Implements a LiveData Observer that covers three PreviewFragment value sources with one class.
 * onChanged casts the value according to the index fixed at construction and calls the matching
 * static handler; unlike the Function1 routers, it returns nothing.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

import androidx.lifecycle.Observer;

// Routes an observed value to the fragment handler chosen by caseIndex.
public final class PreviewFragmentValueObserver implements Observer {

    /**
     * 0 selects the StateData handler and 1 the LayoutItem handler; any other value is cast to
     * ImageRect.
     */
    public final int caseIndex;
    public final PreviewFragment fragment;

    public PreviewFragmentValueObserver(PreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int caseIndex = this.caseIndex;
        PreviewFragment previewFragment = this.fragment;
        switch (caseIndex) {
            case 0: PreviewFragment.onThirdStateDataChanged(previewFragment, (StateData) obj); break;
            case 1: PreviewFragment.onLayoutItemChanged(previewFragment, (LayoutItem) obj); break;
            default: PreviewFragment.onImageRectChanged(previewFragment, (ImageRect) obj); break;
        }
    }
}
