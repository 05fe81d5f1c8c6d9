package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class SelectPrinterClickRouter implements View.OnClickListener {
    public final int kind;
    public final SelectPrinterFragment fragment;

    public SelectPrinterClickRouter(SelectPrinterFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 runs onBackClick. Any other value is treated as a confirm click.
        switch (kind) {
            case 0: SelectPrinterFragment.onBackClick(fragment, v); break;
            default: SelectPrinterFragment.onConfirmClick(fragment, v); break;
        }
    }
}
