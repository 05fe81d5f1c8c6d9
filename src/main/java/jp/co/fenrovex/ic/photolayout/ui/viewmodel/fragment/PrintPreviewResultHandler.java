/*
 * Turns a PrintPreviewFragmentViewModel result handler into a one-argument Kotlin function. Index
 * 0 takes the list of saved images on success, and 1 takes the exception when saving fails. Any
 * other index passes a PrintResult on to start emitting the print result.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult;

// index に応じて PrintPreviewFragmentViewModel の結果処理を呼び分ける関数オブジェクト
public final class PrintPreviewResultHandler implements Function1 {
    public final int index;
    public final PrintPreviewFragmentViewModel model;

    public PrintPreviewResultHandler(final PrintPreviewFragmentViewModel model, final int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p) {
        // The argument is cast according to the index, so callers must pass a List, an Exception
        // or a PrintResult to match. A mismatched type throws ClassCastException.
        switch (index) {
            case 0: return PrintPreviewFragmentViewModel$saveLayoutSizedImage$1.onSaveImageSuccess(this.model, (List) p);
            case 1: return PrintPreviewFragmentViewModel$saveLayoutSizedImage$1.onSaveImageError(this.model, (Exception) p);
            default: return PrintPreviewFragmentViewModel.emitPrintResultStart(this.model, (PrintResult) p);
        }
    }
}
