/*
 * Alert states for connecting a camera: none, or too many imported images selected.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public enum CameraConnectAlertState {
    NONE,
    IMPORTED_IMAGE_SELECT_LIMIT_EXCEEDED_ERROR,
}
