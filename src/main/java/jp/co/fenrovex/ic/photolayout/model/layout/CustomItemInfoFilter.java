/*
 * Wraps CustomItemManager's printer and paper match checks as a Kotlin one-argument function that
 * returns a boxed Boolean, using the printer and paper ids given at construction.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import kotlin.jvm.functions.Function1;

import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId;

public final class CustomItemInfoFilter implements Function1 {
    public final int mode;
    public final PaperId paperId;
    public final PrinterId printerId;

    public CustomItemInfoFilter(PrinterId printerId, PaperId paperId, int i) {
        this.mode = i;
        this.printerId = printerId;
        this.paperId = paperId;
    }

    @Override
    public final Object invoke(Object p0) {
        // Mode 0 expects a CustomBackgroundInfo and every other mode a CustomFrameInfo; an
        // argument of the other type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return Boolean.valueOf(CustomItemManager.matchesBackgroundInfo(this.printerId, this.paperId, (CustomBackgroundInfo) p0));
            default:
                return Boolean.valueOf(CustomItemManager.matchesFrameInfo(this.printerId, this.paperId, (CustomFrameInfo) p0));
        }
    }
}
