/*
 * Adds nothing to BaseViewModel beyond binding it to the given Application.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

class PrintSettingOptionFragmentViewModel(val app: Application) : BaseViewModel(app)
