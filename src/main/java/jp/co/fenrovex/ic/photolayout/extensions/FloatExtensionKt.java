package jp.co.fenrovex.ic.photolayout.extensions;

import android.content.res.Resources;

public final class FloatExtensionKt {
    /**
     * Uses the system display density, not a Context's. For example, 8f at density 2.75 gives 22f
     * pixels.
     */
    public static final float getPx(float value) {
        return Resources.getSystem().getDisplayMetrics().density * value;
    }
}
