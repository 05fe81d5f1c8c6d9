/*
 * Steps the printer manual pager one page back or forward when its navigation controls are
 * clicked.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrinterManualBinding;

public final class PrinterManualBindingClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final FragmentPrinterManualBinding binding;

    public PrinterManualBindingClickListener(FragmentPrinterManualBinding binding, int caseIndex) {
        this.caseIndex = caseIndex;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // The target index is computed from the pager's current item at click time, so each tap
        // moves one page from wherever the pager is now. Value 0 steps back by one and any other
        // value steps forward by one; for example, from page 2 the results are 1 and 3.
        switch (caseIndex) {
            case 0:
                binding.printerManualViewPager.setCurrentItem(binding.printerManualViewPager.getCurrentItem() - 1);
                break;
            default:
                binding.printerManualViewPager.setCurrentItem(binding.printerManualViewPager.getCurrentItem() + 1);
                break;
        }
    }
}
