/*
 * Base view model that gives subclasses printer resources built from the application.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResources
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory

open class BaseViewModel(app: Application): AndroidViewModel(app) {
    /**
     * The custom getter calls the factory again on every read, and the result may be null.
     */
    val printerResources: PrinterResources?
        get() = PrinterResourcesFactory.create(getApplication())
}
