/*
 * Supplies the CP Postcard paper size's name and product name, read from the Context on every
 * access, and fixed large and small drawable ids through the PaperResources properties.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.R

// CP Postcard サイズ用リソース提供クラス
class CpPostcardResources(private val context: Context): PaperResources {

    override val name: String
        get() = context.getString(R.string.gl_PaperSize_P)

    override val productName: String
        get() = context.getString(R.string.gl_PaperSize_Package_List_P)

    override val iconId: Int
        get() = R.drawable.paper_cppostcard_nml_large

    override val smallIconId: Int
        get() = R.drawable.paper_cp_postcard_selector
}
