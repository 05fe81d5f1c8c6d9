/*
 * Outcomes of checking photos: a download failure, an invalid size, all valid, or some selections
 * failed.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public enum DownloadPhotoState {
    HAS_PHOTO_DOWNLOAD_FAILED,
    HAS_PHOTO_INVALID_SIZE,
    ALL_PHOTO_VALID,
    SOME_IMAGES_SELECTION_FAILED,
}
