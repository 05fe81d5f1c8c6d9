package jp.co.fenrovex.ic.photolayout.model.photo

import java.io.Serializable

/**
 * 图片来源
 */
data class PhotoLocation(
    val id:String = "",
    val displayTitle:String = "",
    //服务图标url
    val serviceIconUrl: String? = null,
    //服务图标资源
    val iconRes : Int = 0,
    val isLocal:Boolean = false,
    val isSelected:Boolean = false,
    //是否显示webService入口
    var isShowWebServiceBtn:Boolean = false
) : Serializable
