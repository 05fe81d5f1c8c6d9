package jp.co.fenrovex.ic.photolayout.model.application

import android.net.Uri

/**
 *  Camera Connect サービス起動時のデータを格納
 */
data class CameraConnectData(
    var imageUriList: List<Uri> = ArrayList(),
    val date: String? = null,
    val executionId: String? = null
)
