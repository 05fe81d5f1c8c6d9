/*
 * Adapts CustomItemManager's file readers to a Kotlin one-argument function: invoke casts its
 * argument to File and calls readBackgroundInfo when mode is 0, or readFrameInfo for any other
 * mode.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class CustomItemFileHandler implements Function1 {
    public final int mode;
    public final CustomItemManager manager;

    public CustomItemFileHandler(CustomItemManager customItemManager, int i) {
        this.mode = i;
        this.manager = customItemManager;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.mode) {
            case 0:
                return CustomItemManager.readBackgroundInfo(this.manager, (File) p0);
            default:
                return CustomItemManager.readFrameInfo(this.manager, (File) p0);
        }
    }
}
