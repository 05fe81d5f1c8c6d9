/*
 * Marks which kind of stamp to show or download: two parcelable singletons, plus a Download case
 * that carries an id.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 表示＆DLするスタンプの種類.
 */
sealed class StampType : Parcelable {

    @Parcelize
    object Design : StampType() // デザインスタンプ

    @Parcelize
    object Custom : StampType() // カスタムスタンプ

    @Parcelize
    data class Download(val id: String) : StampType() // ダウンロードスタンプ
}
