/*
 * View model for the printer information screen that reads printer details from
 * PrinterService.shared, checks and changes the printer password, and runs refresh,
 * firmware-status and password-change calls. Each property getter queries the service again on
 * every read, so values are never cached here. The background operations run in viewModelScope on
 * the IO dispatcher and post their result, wrapped in SingleEvent, to their own LiveData. Password
 * input is kept in passwordData, which resetPassword must create before the setters,
 * isValidPassword or changePrinterPassword are used. Password length limits and validation come
 * from printerUtil, and refreshPrinterInfo replaces that instance.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueChangeContents
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueProvider
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtil
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for PrinterInfoFragment
 */
class PrinterInfoFragmentViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Printer Password Data
     * @property newPassword Modify Password
     * @property confirmPassword Confirmation Password
     */
    data class PasswordData(
        var newPassword: String,
        var confirmPassword: String
    ) {
        /**
         * Plain string equality, so two empty strings count as confirmed; whether an empty
         * password is rejected is left to validatePassword.
         */
        val isPasswordConfirmed: Boolean
            get() = newPassword == confirmPassword
    }
    /**
     * Declared lateinit, so any password method called before resetPassword throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var passwordData: PasswordData

    val context = getApplication<Application>()

    // Printer utility
    private var printerUtil: PrinterUtil = PrinterUtilFactory.create()

    /**
     * Written only through postValue from IO coroutines, so observers receive each result later on
     * the main thread.
     */
    val completeRefresh = MutableLiveData<SingleEvent<UpdateResult>>()
    val completeChangePassword = MutableLiveData<SingleEvent<ChangeResult>>()

    /**
     * Created on first access, which may come from an observer or from checkPrinterFirmwareStatus.
     */
    val firmwareStatusLiveData: MutableLiveData<SingleEvent<FirmupStatus>> by lazy {
        MutableLiveData<SingleEvent<FirmupStatus>>()
    }

    /**
     * Recreate the printer utility
     */
    fun refreshPrinterInfo() {
        // Later reads of passwordMaxLength, passwordMinLength and isValidPassword use the new
        // instance.
        printerUtil = PrinterUtilFactory.create()
    }

    /**
     * Obtain printer information (single item)
     * @param key Printer information acquisition key
     * @return printer information
     */
    private fun getPrinterInfo(key: PrinterInfoKey) : String? {
        // Asks the service for a one-key list and casts that key's value to a nullable String, so
        // an absent key gives null.
        val retMap = PrinterService.shared.getInfo(listOf(key))
        return retMap[key] as String?
    }

    /**
     * Obtain Firmware version
     * @return firmwareVersion
     */
    val firmwareVersion: String get() {
        // An unreported version becomes an empty string, and that value is also what
        // logChangePrinterSettingEvent sends.
        return (getPrinterInfo(PrinterInfoKey.EXT_FIRM_VERSION) ?: "")
    }

    /**
     * Obtain Serial No.
     * @return serialNumber
     */
    val serialNumber: String get() {
        return getPrinterInfo(PrinterInfoKey.SERIAL_NUMBER) ?: ""
    }

    /**
     * Obtain printer battery level
     * @return Battery Level
     */
    val printerBatteryLevel: PrinterStatus.BatteryLevel get() {
        val batLevel = getPrinterInfo(PrinterInfoKey.BATTERY_LEVEL)

        // A null or unmatched reading falls back to UNKNOWN, whereas printerPowerInfo passes a
        // null result on to the caller.
        return PrinterStatus.BatteryLevel.toEnum(batLevel) ?: PrinterStatus.BatteryLevel.UNKNOWN
    }

    /**
     * Obtain power status
     * @return Power status
     */
    val printerPowerInfo: PrinterStatus.PowerInfo? get() {
        val powerInfo = getPrinterInfo(PrinterInfoKey.POWER_INFO)
        return  PrinterStatus.PowerInfo.toEnum(powerInfo)
    }

    /**
     * Obtain printer registration date
     * @return Registration date string
     */
    val registerDate: String get() {
        val timestamp = getPrinterInfo(PrinterInfoKey.REGISTRATION_DATE)
        // A missing timestamp, or one the formatter returns null for, yields an empty string.
        return DateTimeUtil.formatLocalDate(timestamp) ?: ""
    }

    /**
     * Obtain the presence or absence of printer
     */
    fun isPrinterAvailable(): Boolean {
        return PrinterService.shared.isAvailable()
    }

    /**
     * Obtain Wi-Fi connection availability
     */
    fun isPrinterSupportedWifiConnection(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)
    }

    /**
     * Obtain change password availability
     */
    fun isSupportedChangePassword(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.CHANGE_PASSWORD)
    }

    /**
     * Obtain availability of Firmware update
     */
    fun isSupportedFirmup() : Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.FIRMUP)
    }

    /**
     * Obtain the maximum password length
     * @return Maximum password length
     */
    val passwordMaxLength: Int get() {
        return printerUtil.passwordMaxLength
    }

    /**
     * Obtain the minimum password length
     * @return Minimum password length
     */
    val passwordMinLength: Int get() {
        return printerUtil.passwordMinLength
    }

    /**
     * Obtain result of confirming a password
     */
    fun isValidPassword(): Boolean {
        // A mismatch returns false without calling printerUtil; for example "abc" and "abd" fail
        // here, while "abc" twice is then checked against the printer rules.
        return if (passwordData.isPasswordConfirmed) {
            printerUtil.validatePassword(passwordData.newPassword)
        } else {
            false
        }
    }

    /**
     * Initialize passwords
     */
    fun resetPassword() {
        // Clears both fields and also creates passwordData for the first time, so the screen must
        // call this before any other password method.
        passwordData = PasswordData("", "")
    }

    /**
     * Set password to modify
     */
    fun setNewPassword(password: String) {
        passwordData.newPassword = password
    }

    /**
     * Set confirmation password
     */
    fun setConfirmPassword(password: String) {
        passwordData.confirmPassword = password
    }

    /**
     * Change password
     * @param changeCallback Change callback
     */
    fun changePrinterPassword(changeCallback: ChangeCallback) {
        // The service call runs off the main thread, and changeCallback is handed to the service
        // unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            val retVal = PrinterService.shared.changePassword(passwordData.newPassword, changeCallback)
            // Only a SUCCESS status is logged to analytics, but the result is posted whatever its
            // status.
            if (retVal.status == OperationStatus.SUCCESS) {
                // Logging reads firmwareVersion, which makes another service query on this IO
                // thread before the result is posted.
                logChangePrinterSettingEvent()
            }
            completeChangePassword.postValue(SingleEvent(retVal))
        }
    }

    /**
     * Confirm firmware update result
     */
    fun checkPrinterFirmwareStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the firmware update status in the background and posts it to
            // firmwareStatusLiveData, creating that LiveData if no one has accessed it yet.
            val status = PrinterService.shared.checkFirmStatus()
            firmwareStatusLiveData.postValue(SingleEvent(status))
        }
    }

    /**
     * Check remain battery
     * @param refreshCallback: UI change callback
     */
    fun checkRemainBattery(refreshCallback: RefreshCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // refreshCallback is passed through for UI changes during the refresh, and the final
            // UpdateResult goes to completeRefresh.
            val result = PrinterService.shared.refresh(refreshCallback)
            completeRefresh.postValue(SingleEvent(result))
        }
    }

    //*************************************************************************************
    // Firebase Analytics (FA)
    //*************************************************************************************

    /**
     * Log ChangePrinterSetting (Setting screen)
     */
    private fun logChangePrinterSettingEvent() {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplChangePrinterSetting)
        event.addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
        // The version is fetched from the printer at logging time, not captured when the password
        // change started.
        event.addStringParam(FirebaseParamName.FirmVer, firmwareVersion)
        event.addStringParam(FirebaseParamName.ChangeContents, FirebaseValueChangeContents.ChangeContents.value)
        FirebaseAnalytics.shared.logEvent(event)
    }
}
