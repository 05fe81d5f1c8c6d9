/*
 * Supplies the QX card paper's large and selector icons plus its labels; both strings are fetched
 * from the context on every read, so nothing is cached.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context
import jp.co.fenrovex.ic.photolayout.R

class QxCardResources(private val context: Context) : PaperResources {
    override val iconId: Int
        get() = R.drawable.paper_qxcard_nml_large

    override val smallIconId: Int
        get() = R.drawable.paper_qx_card_selector

    override val name: String
        get() = context.getString(R.string.gl_PaperSize_C)

    override val productName: String
        get() = context.getString(R.string.gl_PaperSize_Package_List_QC)
}
