/*
 * Adapts four two-argument SelectImageFragment callbacks to a Kotlin Function2 and returns the
 * chosen handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.os.Bundle;

import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto;
import kotlin.jvm.functions.Function2;

/** lambdaの代替Function2。 */
public final class SelectImageDispatchPair implements Function2 {
    public final int kind;
    public final SelectImageFragment fragment;

    public SelectImageDispatchPair(SelectImageFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x, Object y) {
        // Kind 0 expects a ContentWrapPhoto and a Boolean. Kinds 1 and 2 expect a String and a
        // Bundle, and so does every other value, which runs onFreeSizeLayoutResult. Mismatched
        // types throw ClassCastException.
        switch (kind) {
            case 0: return SelectImageFragment.selectZoomedPhoto(fragment, (ContentWrapPhoto) x, (Boolean) y);
            case 1: return SelectImageFragment.onAlbumResult(fragment, (String) x, (Bundle) y);
            case 2: return SelectImageFragment.onPreviewResult(fragment, (String) x, (Bundle) y);
            default: return SelectImageFragment.onFreeSizeLayoutResult(fragment, (String) x, (Bundle) y);
        }
    }
}
