/*
 * Holds the id, title and drawable icon resource for one manual entry on the printer selection
 * screen.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import androidx.annotation.DrawableRes

data class SelectPrinterManualItem(
    val id: String,
    val title: String,
    @DrawableRes val icon: Int
)
