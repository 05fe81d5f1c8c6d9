/*
 * Binds a view model and one Serializable argument into a Kotlin no-argument function. Index 0
 * builds a preview bitmap for a HistoryImage through PrintHistoryFragmentViewModel. Any other
 * index shows the privacy policy through HomeMenuFragmentViewModel, using a String argument.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

import jp.co.fenrovex.ic.photolayout.model.printer.history.HistoryImage;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel;

// index に応じて引数付きで ViewModel の処理を呼び分ける関数オブジェクト
public final class ViewModelArgInvoker implements Function0 {
    public final int index;
    public final BaseViewModel model;
    public final Serializable argument;

    public ViewModelArgInvoker(final BaseViewModel model, final Serializable argument, final int index) {
        this.index = index;
        this.model = model;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The model and the argument are only downcast here, when invoke runs. The pair given to
        // the constructor must therefore match the index, or the call throws ClassCastException.
        switch (index) {
            case 0:
                return PrintHistoryFragmentViewModel$enumHistoryImage$1.previewBitmapOf((PrintHistoryFragmentViewModel) this.model, (HistoryImage) this.argument);
            default:
                return HomeMenuFragmentViewModel.showPrivacyPolicy((HomeMenuFragmentViewModel) this.model, (String) this.argument);
        }
    }
}
