/*
 * Wraps one HomeMenuFragmentViewModel action as a Kotlin no-argument function, so a menu item can
 * carry it as a callback. The constructor fixes the view model and an index. Each call to invoke
 * switches on that index, runs the matching static helper of the view model, and returns that
 * helper's result. Calling invoke again runs the action again.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import kotlin.jvm.functions.Function0;

// index に応じて HomeMenuFragmentViewModel の処理を呼び分ける関数オブジェクト
public final class HomeMenuItemInvoker implements Function0 {
    /**
     * Picks the action. Indexes 0 through 12 each map to their own helper, and any other value,
     * negatives included, falls to the logout confirmation dialog.
     */
    public final int index;
    public final HomeMenuFragmentViewModel model;

    public HomeMenuItemInvoker(final HomeMenuFragmentViewModel model, final int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: return HomeMenuFragmentViewModel.runToggleSavePrintHistory(this.model);
            case 1: return HomeMenuFragmentViewModel.runToggleUseLatestLayout(this.model);
            case 2: return HomeMenuFragmentViewModel.showWalkthrough(this.model);
            case 3: return HomeMenuFragmentViewModel.showFaq(this.model);
            case 4: return HomeMenuFragmentViewModel.showLicenses(this.model);
            case 5: return HomeMenuFragmentViewModel.showAboutCanonId(this.model);
            case 6: return HomeMenuFragmentViewModel.showCloudLinkEula(this.model);
            case 7: return HomeMenuFragmentViewModel.showUsageDataCollectAgreement(this.model);
            case 8: return HomeMenuFragmentViewModel.runLoadUserInfo(this.model);
            case 9: return HomeMenuFragmentViewModel.showDeleteAllHistory(this.model);
            case 10: return HomeMenuFragmentViewModel.showPrintSettingAgain(this.model);
            case 11: return HomeMenuFragmentViewModel.showConfirmAndDeleteCanonId(this.model);
            case 12: return HomeMenuFragmentViewModel.startCanonIdLogin(this.model);
            // This is the catch-all branch. Index 13 and any value outside 0 to 12 end here, so an
            // unexpected index opens the logout confirmation instead of throwing.
            default: return HomeMenuFragmentViewModel.showConfirmCanonIdLogoutDialog(this.model);
        }
    }
}
