/*
 * Actions a home menu item can request, such as showing the walkthrough, FAQ, licenses, policy and
 * agreement screens, and deleting history.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public enum HomeMenuItemActionType {
    SHOW_WALKTHROUGH,
    SHOW_FAQ,
    SHOW_LICENSES,
    SHOW_PRIVACY_POLICY,
    SHOW_CLOUD_LINK_EULA,
    SHOW_USAGE_DATA_COLLECT_AGREEMENT,
    SHOW_DELETE_ALL_HISTORY,
    SHOW_DELETE_ALL_HISTORY_SUCCESS,
    SHOW_PRINT_SETTING_AGAIN,
    SHOW_ABOUT_CANON_ID,
    SHOW_CONFIRM_AND_DELETE_CANON_ID_ACCOUNT,
}
