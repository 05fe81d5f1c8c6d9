/*
 * Exposes the two navigation actions from the paper selection screen as argument-free
 * NavDirections. The private constructor leaves only the companion functions usable.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class PaperSelectFragmentDirections private constructor() {
  public companion object {
    public fun toHome(): NavDirections = ActionOnlyNavDirections(R.id.to_home)

    public fun toPrinterInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_printerInfoFragment)
  }
}
