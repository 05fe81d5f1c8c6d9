/*
 * Serializable value holding one crop choice's width, height, unit, display format and spacing
 * name.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import java.io.Serializable

data class CropSize(
    val width: Float = 0f, // 幅
    val height: Float = 0f, // 高さ
    val unit: String? = "", // ピクセルまたはミリメートル
    val displayUnit: String = "", // 表記形式
    val spacing: String = "" // 余白サイズ
) : Serializable
