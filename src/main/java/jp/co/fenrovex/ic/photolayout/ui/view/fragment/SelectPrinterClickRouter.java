/*
 * Handles SelectPrinterFragment's back and confirm clicks in one View.OnClickListener by calling
 * the fragment's own back and apply methods.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

public final class SelectPrinterClickRouter implements View.OnClickListener {
    public final int kind;
    public final SelectPrinterFragment fragment;

    public SelectPrinterClickRouter(SelectPrinterFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 is the back icon. Any other value is treated as a confirm click.
        switch (kind) {
            case 0:
                // back runs only when the fragment's NavController reports a current destination,
                // and with none the click does nothing. findNavController throws
                // IllegalStateException when the fragment has no NavController.
                if (NavHostFragment.findNavController(fragment).getCurrentDestination() != null) {
                    fragment.back();
                }
                break;
            default: fragment.apply(); break;
        }
    }
}
