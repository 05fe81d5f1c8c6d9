/*
 * Navigation directions for this fragment's one action; the private constructor leaves only the
 * companion factory.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class PrintSettingFragmentDirections private constructor() {
  companion object {
    fun toPrintSettingOptionFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_printSettingOptionFragment)
  }
}
