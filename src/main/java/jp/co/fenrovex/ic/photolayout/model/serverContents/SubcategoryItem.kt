package jp.co.fenrovex.ic.photolayout.model.serverContents

import com.google.gson.annotations.SerializedName

/**
 * サーバーコンテンツのサブカテゴリ情報データモデル
 * @param id カテゴリーID
 * @param name 表示名
 * @param _contentItems コンテンツリスト
 */
data class SubcategoryItem(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: Map<String, String>,
    // GsonがJsonを読み込むときにnullでもデフォルト値を使用せずにnullが代入される
    // nullを許容することでnullの場合に対応可能
    @SerializedName("contentInfos") private val _contentItems: List<ServerContentItem>?,
) {
    // コンテンツリスト
    val contentItems: List<ServerContentItem>
        get() = _contentItems ?: emptyList()
}
