package jp.co.fenrovex.ic.photolayout.ui.view;

/**
 * Callbacks and messages a screen supplies for one permission request flow.
 */
public interface PermissionClient {
    /**
     * パーミッション不許可時に表示するメッセージを取得する
     * @return メッセージ
     */
    String getPermissionDeniedMessage();

    /**
     * パーミッション不許可時処理
     */
    void permissionDeniedAction();

    /**
     * パーミッション許可時処理
     */
    void permissionGrantedAction();

    /**
     * パーミッション必要性通知時に表示するメッセージを取得する
     * @return メッセージ
     */
    String getPermissionRationaleMessage();

}
