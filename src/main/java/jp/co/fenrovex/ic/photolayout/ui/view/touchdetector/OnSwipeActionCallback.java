package jp.co.fenrovex.ic.photolayout.ui.view.touchdetector;

/**
 * Every direction defaults to a no-op, so an implementor overrides only the swipes it handles.
 */
public interface OnSwipeActionCallback {
    /**
     * 右フリック（右に移動）
     */
    default void onSwipeRight() {
        // do nothing
    }

    /**
     * 左フリック（左に移動）
     */
    default void onSwipeLeft() {
        // do nothing
    }

    /**
     * 下フリック（下に移動）
     */
    default void onSwipeDown() {
        // do nothing
    }

    /**
     * 上フリック（上に移動）
     */
    default void onSwipeUp() {
        // do nothing
    }
}
