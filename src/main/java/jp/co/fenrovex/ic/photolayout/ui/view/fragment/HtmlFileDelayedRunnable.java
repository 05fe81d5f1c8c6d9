/*
 * Carries a progress value into a Runnable so that a later run passes it to the download-progress
 * or firmware-progress setter of the update helper, together with the fragment.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

public final class HtmlFileDelayedRunnable implements java.lang.Runnable {
    public final int kind;
    public final HtmlFileFragment fragment;
    /**
     * Captured once in the constructor, so each instance reports the value it was built with.
     */
    public final double progress;

    public HtmlFileDelayedRunnable(HtmlFileFragment fr, double progress, int kind) {
        this.kind = kind; this.fragment = fr; this.progress = progress;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: HtmlFileFragment$downloadFirm$1.setDownloadProgress(fragment, progress); break;
            default: HtmlFileFragment$updateFirm$1.setFirmupProgress(fragment, progress); break;
        }
    }
}
