/*
 * Editor modes: default, border editing, painting, background, and dragging an image.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public enum EditorMode {
    DEFAULT_MODE,
    EDIT_BORDER_MODE,
    PAINT_MODE,
    BACKGROUND_MODE,
    DRAG_IMAGE_MODE,
}
