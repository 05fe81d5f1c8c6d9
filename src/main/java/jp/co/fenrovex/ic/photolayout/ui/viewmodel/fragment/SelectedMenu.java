/*
 * Which menu choice is in progress: web service logout, confirm-and-delete of the ID, or other.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public enum SelectedMenu {
     LOGOUT_WEB_SERVICE,
     CONFIRM_AND_DELETE_CANON_ID,
     OTHER,
}
