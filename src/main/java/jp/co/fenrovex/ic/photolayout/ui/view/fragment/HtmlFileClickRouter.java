/*
 * Serves HtmlFileFragment's back, agree and disagree handlers through one click listener, selected
 * by kind.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class HtmlFileClickRouter implements View.OnClickListener {
    public final int kind;
    public final HtmlFileFragment fragment;

    public HtmlFileClickRouter(HtmlFileFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 runs onBackClick and 1 runs onAgreeClick. Any other value, not only 2, runs
        // onDisagreeClick.
        switch (kind) {
            case 0: HtmlFileFragment.onBackClick(fragment, v); break;
            case 1: HtmlFileFragment.onAgreeClick(fragment, v); break;
            default: HtmlFileFragment.onDisagreeClick(fragment, v); break;
        }
    }
}
