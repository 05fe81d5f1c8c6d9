/*
 * Supplies the CP card paper size's name and product name, read from the Context on every access,
 * and fixed large and small drawable ids through the PaperResources properties.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.R

// CP カードサイズ用リソース提供クラス
class CpCardResources(private val context: Context): PaperResources {

    override val name: String
        get() = context.getString(R.string.gl_PaperSize_C)

    override val productName: String
        get() = context.getString(R.string.gl_PaperSize_Package_List_C)

    override val iconId: Int
        get() = R.drawable.paper_cpcard_nml_large

    override val smallIconId: Int
        get() = R.drawable.paper_cp_card_selector
}
