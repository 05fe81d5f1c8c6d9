package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrintSettingArgRouter implements Function1 {
    public final int kind;
    public final PrintSettingFragment fragment;

    public PrintSettingArgRouter(PrintSettingFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // Kind 0 needs a DecorationSetting. Every other value expects a List for the category
        // adapter, and a mismatched argument throws ClassCastException.
        switch (kind) {
            case 0: fragment.showPrintSettingOption((PrintSettingFragmentViewModel.DecorationSetting) x); return Unit.INSTANCE;
            default:
                if (fragment.getAdapter() != null) fragment.getAdapter().setListDecorationSetting((List) x);
                return Unit.INSTANCE;
        }
    }
}
