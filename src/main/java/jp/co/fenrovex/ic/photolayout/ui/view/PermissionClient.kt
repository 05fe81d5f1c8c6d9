package jp.co.fenrovex.ic.photolayout.ui.view

/**
 * Callbacks and messages a screen supplies for one permission request flow.
 */
interface PermissionClient {
    /**
     * パーミッション不許可時に表示するメッセージを取得する
     * @return メッセージ
     */
    val permissionDeniedMessage: String

    /**
     * パーミッション不許可時処理
     */
    fun permissionDeniedAction()

    /**
     * パーミッション許可時処理
     */
    fun permissionGrantedAction()

    /**
     * パーミッション必要性通知時に表示するメッセージを取得する
     * @return メッセージ
     */
    val permissionRationaleMessage: String

}
