/*
 * Gives QX square paper the same PaperResources shape: two drawable ids and two strings looked up
 * through the context on each read.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context
import jp.co.fenrovex.ic.photolayout.R

class QxSquareResources(private val context: Context) : PaperResources {
    override val iconId: Int
        get() = R.drawable.paper_qxsquare_nml_large

    override val smallIconId: Int
        get() = R.drawable.paper_qx_square_selector

    override val name: String
        get() = context.getString(R.string.gl_PaperSize_S)

    override val productName: String
        get() = context.getString(R.string.gl_PaperSize_Package_List_S)
}
