/*
 * Navigation actions from the image location screen; the single factory returns argument-free
 * directions for the to_textFileFragment action.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.co.fenrovex.ic.photolayout.R

class SelectImageLocationFragmentDirections private constructor() {
  companion object {
    fun toTextFileFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_textFileFragment)
  }
}
