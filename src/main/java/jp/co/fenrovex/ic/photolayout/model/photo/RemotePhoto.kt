package jp.co.fenrovex.ic.photolayout.model.photo

/**
 * クラウド（CloudLinkサービス）上の写真.
 *
 * imageUri and path stay null until ServiceRepository has the full image in its download cache;
 * both then hold that local file path.
 */
class RemotePhoto : BasePhoto() {
    /** ダウンロード済み画像のローカルパス（未ダウンロードはnull） */
    var path: String? = null

    /** ファイル名 */
    var name: String? = null

    /** MIMEタイプ */
    var mimeType: String? = null

    /** 写真の場所（サービスID） */
    var locationId: String? = null

    /** 親フォルダのエントリID（ルートは空文字） */
    var albumId: String? = null
}
