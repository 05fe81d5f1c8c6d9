/*
 * Base menu entry holding the title, typeface and enabled flag that every row type shares.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Typeface
import java.io.Serializable

/**
 * メニューのデータモデル
 */
open class MenuItem : Serializable {
    var title: String = ""
    var typeface: Typeface = Typeface.DEFAULT
    var isEnabled: Boolean = true
}
