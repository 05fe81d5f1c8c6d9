/*
 * Contract for a paper option that exposes its title, an int image value and whether it can be
 * selected.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public interface ChangePaper {
    String getTitlePaper();
    int getPaperImage();
    boolean isPaperSelectable();
}
