/*
 * Backs the home menu screen. getListMenuItems builds the menu rows from account visibility state,
 * preferences and print-history state, and each row's action either flips a preference or posts a
 * one-shot SingleEvent for the fragment to handle. Account events collected from init are turned
 * into UiEvent values on canonIdUiEvent, so login and logout steps and their outcomes reach the UI
 * as browser, snackbar or menu-refresh requests. Server calls run on the IO dispatcher and report
 * through connectingServerLiveData: LOADING first, then SUCCESS or ERROR. Logout URLs collected by
 * loadLogoutUrls are queued in logoutUrls and handed out one per checkLogoutUrl call.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Typeface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.AccountEvent
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.isVisible
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceDeleteAccessTokenResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetUserInfoResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkTerm
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.photo.DataSourceType
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuHeaderImageItem
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuHeaderItem
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuItem
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuNavigateItem
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuOtherItem
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuSwitchItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData.DataStatus

/**
 * The Application passed in must be an SPLApplication, because accountFacade is read from it by a
 * cast while the instance is being built.
 */
class HomeMenuFragmentViewModel(
    private val app: Application,
) : BaseViewModel(app) {
    /**
     * Status of the current user-info or token-deletion call. The loaders only post to it, so the
     * value observers see can lag the request by one main-thread turn.
     */
    val connectingServerLiveData = MutableLiveData<SingleEvent<DataStatus>>()
    val emailLiveData: MutableLiveData<SingleEvent<String?>> = MutableLiveData()
    val logoutUrlLiveData: MutableLiveData<SingleEvent<String?>> = MutableLiveData()

    /**
     * The second element carries a URL only for the FAQ, privacy policy and account-page actions;
     * every other action type sends null.
     */
    val homeMenuItemActionTypeLiveData = MutableLiveData<SingleEvent<Pair<HomeMenuItemActionType, String?>?>>()

    /**
     * Created on first access. Every use goes through ?., so a null history turns deletion into a
     * no-op and leaves the delete-history row disabled.
     */
    private val printHistory by lazy { PrinterService.shared.createPrintHistory() }
    /**
     * Filled on the IO dispatcher by loadLogoutUrls and drained from the front by checkLogoutUrl.
     */
    private val logoutUrls: ArrayList<String> = ArrayList()
    private val accountFacade: AccountFacade = (app as SPLApplication).accountFacade

    /**
     * Set to true only by the logout row's action; nothing in this class sets it back.
     */
    val showsConfirmCanonIdLogoutDialogLiveData = MutableLiveData<Boolean>()

    /// Các menu mà đang được chọn để thực hiện hành động.
    var selectedMenu = SelectedMenu.OTHER

    /**
     * There is no replay, so an event emitted while nothing collects canonIdUiEvent is lost and
     * never delivered later.
     */
    private val _canonIdUiEvent = MutableSharedFlow<UiEvent>()
    val canonIdUiEvent: SharedFlow<UiEvent> = _canonIdUiEvent.asSharedFlow()

    /**
     * Starts collecting account events at construction, so login and logout results are handled
     * for as long as viewModelScope is active.
     */
    init {
        observeAccountEvents()
    }

    /**
     * Maps each AccountEvent to a UiEvent. The login and logout requests carry the URL the
     * fragment must open in a browser.
     */
    private fun observeAccountEvents() {
        viewModelScope.launch {
            accountFacade.events.collect { event ->
                when (event) {
                    is AccountEvent.PresentLogin -> {
                        _canonIdUiEvent.emit(UiEvent.OpenBrowser(event.request.loginURL))
                    }
                    is AccountEvent.PresentLogout -> {
                        _canonIdUiEvent.emit(UiEvent.OpenBrowser(event.request.logoutURL))
                    }
                    is AccountEvent.LoginSucceeded,
                    is AccountEvent.LogoutSucceeded -> {
                        // The rows are rebuilt here because login and logout change which account
                        // rows are visible.
                        _canonIdUiEvent.emit(UiEvent.RefreshMenu(getListMenuItems()))
                    }
                    is AccountEvent.LoginFailed -> {
                        _canonIdUiEvent.emit(UiEvent.ShowSnackbar(event.error.message))
                    }
                }
            }
        }
    }

    /**
     * Returns false both when no status has been posted yet and when the last status was SUCCESS
     * or ERROR.
     */
    fun isInLoadingState(): Boolean = connectingServerLiveData.value?.content == DataStatus.LOADING

    /// Lấy email của user. Ở màn Home menu.
    private fun loadUserInfo() {
        // LOADING is posted before the coroutine starts, so the fragment can show progress while
        // the request runs.
        connectingServerLiveData.postValue(SingleEvent(DataStatus.LOADING))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                when (val result = ServiceRepository.getUserInfo(DataSourceType.GOOGLE_PHOTOS.value)) {
                    is CloudLinkServiceGetUserInfoResult.Success -> setEmailLiveData(result.data?.email)
                    is CloudLinkServiceGetUserInfoResult.Unauthenticated -> setEmailLiveData(null)
                    is CloudLinkServiceGetUserInfoResult.ResponseError ->
                        connectingServerLiveData.postValue(SingleEvent(DataStatus.ERROR))
                }
            } catch (e: Exception) {
                DebugLog.out(e)
                connectingServerLiveData.postValue(SingleEvent(DataStatus.ERROR))
            }
        }
    }

    /**
     * A null email is posted as an empty string, so an unauthenticated user and a missing email
     * look the same to observers. SUCCESS is posted first.
     */
    private fun setEmailLiveData(email: String?) {
        connectingServerLiveData.postValue(SingleEvent(DataStatus.SUCCESS))
        emailLiveData.postValue(SingleEvent(email ?: ""))
    }

    /**
     * Only starts the logout. The browser request comes back through the account event stream as
     * PresentLogout, and the outcome as LogoutSucceeded.
     */
    fun canonIdLogout() {
        accountFacade.logout()
    }

    /**
     * Reads the stored flag and writes its negation. The row's isEnabled was captured when the
     * list was built and is not updated here.
     */
    private fun toggleSavePrintHistory() {
        Preferences.getInstance(app).let { pref ->
            pref.save(PreferenceKeys.IS_SAVE_PRINT_HISTORY, !isAllowSavePrintHistory())
        }
    }

    private fun toggleUseLatestLayoutSetting() {
        Preferences.getInstance(app).let { pref ->
            pref.save(PreferenceKeys.USE_LATEST_LAYOUT_SETTINGS, !isAllowUseLatestLayoutSetting())
        }
    }

    /**
     * Puts every SHOULD_SHOW_SETTING value back to its default. The reset row's enabled state is
     * checked against those same defaults.
     */
    fun resetShowPrintSettingAuto() {
        Preferences.getInstance(app).resetAll(PreferenceKeys.SHOULD_SHOW_SETTING)
    }

    /**
     * The success event is posted from the IO coroutine once deleteAllHistories returns.
     */
    fun deleteAllHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            printHistory?.deleteAllHistories()
            homeMenuItemActionTypeLiveData.postValue(SingleEvent(Pair(HomeMenuItemActionType.SHOW_DELETE_ALL_HISTORY_SUCCESS, null)))
        }
    }

    private fun isAllowSavePrintHistory(): Boolean = Preferences.getInstance(app).loadBoolean(PreferenceKeys.IS_SAVE_PRINT_HISTORY)

    private fun isAllowUseLatestLayoutSetting(): Boolean = Preferences
        .getInstance(app)
        .loadBoolean(PreferenceKeys.USE_LATEST_LAYOUT_SETTINGS)

    /**
     * Deletes the access token of each remote photo location, queues the logout URLs that come
     * back, and then hands out the first one.
     */
    fun loadLogoutUrls() {
        connectingServerLiveData.postValue(SingleEvent(DataStatus.LOADING))
        viewModelScope.launch(Dispatchers.IO) {
            val success = try {
                // An exception thrown here or by any deleteAccessToken call stops the loop. URLs
                // queued before that point stay in logoutUrls.
                val photoLocations = ServiceRepository.fetchRemotePhotoLocation()
                photoLocations.forEach {
                    val result = ServiceRepository.deleteAccessToken(it.id)
                    when(result) {
                        is CloudLinkServiceDeleteAccessTokenResult.Success -> {
                            val url = result.data?.url
                            // Null or empty URLs are not queued, so checkLogoutUrl only ever hands
                            // out non-empty strings.
                            if (!url.isNullOrEmpty()) logoutUrls.add(url)
                        }
                        is CloudLinkServiceDeleteAccessTokenResult.ResponseError -> {
                            // A service that answers with an error is skipped; the logout goes on
                            // with the others.
                            return@forEach
                        }
                    }
                }

                true
            } catch (e: Exception) {
                DebugLog.out(e)
                false
            }
            // success is true unless an exception was thrown, including when there were no
            // locations at all. In that case SUCCESS is posted and checkLogoutUrl hands out
            // nothing.
            connectingServerLiveData.postValue(SingleEvent(if (success) DataStatus.SUCCESS else DataStatus.ERROR))
            // Only one URL is posted here. Each later URL needs another checkLogoutUrl call, for
            // example after the fragment finishes with the previous page.
            checkLogoutUrl()
        }
    }

    /**
     * Takes URLs in queue order. With [a, b] queued, the first call posts a, the second posts b,
     * and a third posts nothing because the list is empty.
     */
    fun checkLogoutUrl() {
        if (logoutUrls.isNotEmpty()) {
            val url = logoutUrls.first()
            logoutUrls.remove(url)
            logoutUrlLiveData.postValue(SingleEvent(url))
        }
    }

    /**
     * listOfNotNull drops every row whose takeIf or if produced null and keeps the rest in this
     * fixed order. Values such as isEnabled and subTitle are read once here, so the list must be
     * rebuilt to show later changes.
     */
    fun getListMenuItems(): List<MenuItem> {
        // The region is checked when the list is built, and the privacy policy row's action
        // captures the chosen URL.
        val privacyPolicyUrl = if (AppLanguageService.getInstance().isChinaRegion) {
            "https://www.vendor-cn.example/about/secrecy/index.html"
        } else {
            "https://myid.vendor.example/id/#/policy"
        }

        return listOfNotNull(
            MenuHeaderImageItem().takeIf {
                // The logo header appears when at least one of the four account rows below is
                // visible. Each check reads the current presentation state again.
                accountFacade.accountFeaturePresentationState.value.canonId.about.isVisible() ||
                        accountFacade.accountFeaturePresentationState.value.canonId.accountInfo.isVisible() ||
                        accountFacade.accountFeaturePresentationState.value.canonId.login.isVisible() ||
                        accountFacade.accountFeaturePresentationState.value.canonId.logout.isVisible()
            }?.also {
                it.image = R.drawable.canonid_logo
            },
            MenuNavigateItem().takeIf {
                accountFacade.accountFeaturePresentationState.value.canonId.about.isVisible()
            }?.also {
                it.title = app.getString(R.string.gl_About_Canon_Id)
                // Row actions that assign .value must run on the main thread, because
                // LiveData.setValue requires it. The logout row uses postValue instead.
                it.action = {
                    homeMenuItemActionTypeLiveData.value =
                        SingleEvent(Pair(HomeMenuItemActionType.SHOW_ABOUT_CANON_ID, null))
                }
            },
            MenuNavigateItem().takeIf {
                accountFacade.accountFeaturePresentationState.value.canonId.accountInfo.isVisible()
            }?.also {
                it.title = app.getString(R.string.gl_Account_Check_And_Delete)
                // selectedMenu is set before the event is posted, so the fragment can tell which
                // flow the shared dialogs and results belong to.
                it.action = {
                    selectedMenu = SelectedMenu.CONFIRM_AND_DELETE_CANON_ID
                    homeMenuItemActionTypeLiveData.value =
                        SingleEvent(
                            Pair(
                                HomeMenuItemActionType.SHOW_CONFIRM_AND_DELETE_CANON_ID_ACCOUNT,
                                CanonIdAuthConfig().makeAccountPageUrl(),
                            )
                        )
                }
            },
            MenuNavigateItem().takeIf {
                accountFacade.accountFeaturePresentationState.value.canonId.login.isVisible()
            }?.also {
                it.title = app.getString(R.string.gl_Register_Or_Login_Canon_Id)
                // Only starts the login. The login URL arrives later as PresentLogin and is sent
                // on as OpenBrowser.
                it.action = {
                    accountFacade.startLogin()
                }
            },
            MenuNavigateItem().takeIf {
                accountFacade.accountFeaturePresentationState.value.canonId.logout.isVisible()
            }?.also {
                it.title = app.getString(R.string.gl_Logout_Canon_Id)
                it.action = {
                    showsConfirmCanonIdLogoutDialogLiveData.postValue(true)
                }
            },
            MenuHeaderItem().also {
                it.title = app.getString(R.string.gl_Menu_AppSetting)
            },
            MenuSwitchItem().also {
                it.title = app.getString(R.string.gl_AppSetting_Save_PrintHistory)
                // This is a snapshot of the stored flag. Tapping the switch flips the preference
                // through the action, not through this field.
                it.isEnabled = isAllowSavePrintHistory()
                it.action = {
                    toggleSavePrintHistory()
                }
            },
            MenuSwitchItem().also {
                it.title = app.getString(R.string.gl_Menu_Use_Same_Layout)
                it.isEnabled = isAllowUseLatestLayoutSetting()
                it.action = {
                    toggleUseLatestLayoutSetting()
                }
            },
            MenuHeaderItem().also {
                it.title = app.getString(R.string.gl_Menu_AppInfo)
            },
            MenuNavigateItem().also {
                it.title = app.getString(R.string.gl_AboutApp_Title)
                it.icon = R.drawable.chevron_selector
                it.action = {
                    homeMenuItemActionTypeLiveData.value = SingleEvent(Pair(HomeMenuItemActionType.SHOW_WALKTHROUGH, null))
                }
            },
            MenuNavigateItem().also {
                it.title = app.getString(R.string.gl_Menu_Faq)
                it.icon = R.drawable.open_webpage_selector
                it.action = {
                    homeMenuItemActionTypeLiveData.value = SingleEvent(Pair(HomeMenuItemActionType.SHOW_FAQ, ApplicationLink.faqURL))
                }
            },
            MenuNavigateItem().also {
                it.title = app.getString(R.string.gl_AboutApp_LicenseInfo)
                it.icon = R.drawable.chevron_selector
                it.action = {
                    homeMenuItemActionTypeLiveData.value = SingleEvent(Pair(HomeMenuItemActionType.SHOW_LICENSES, null))
                }
            },
            MenuNavigateItem().also {
                it.title = app.getString(R.string.gl_AboutApp_Privacy_Policy)
                it.icon =
                    R.drawable.open_webpage_selector
                it.typeface = Typeface.DEFAULT_BOLD
                it.action = {
                    homeMenuItemActionTypeLiveData.value =
                        SingleEvent(Pair(HomeMenuItemActionType.SHOW_PRIVACY_POLICY, privacyPolicyUrl))
                }
            },
            if (CloudLinkTerm.isTermsAgreed()) {
                MenuNavigateItem().also {
                    it.title = app.getString(R.string.gl_WebService_Terms)
                    it.icon = R.drawable.chevron_selector
                    it.action = {
                        homeMenuItemActionTypeLiveData.value = SingleEvent(Pair(HomeMenuItemActionType.SHOW_CLOUD_LINK_EULA, null))
                    }
                }
            } else {
                null
            },
            if (FirebaseAnalytics.isAvailable()) {
                MenuNavigateItem().also {
                    it.title = app.getString(R.string.gl_Menu_Survey_Title)
                    it.icon = R.drawable.chevron_selector
                    it.subTitle = getAnalyticAgreementValue()
                    it.action = {
                        // アプリ使用状況データの提供同意ページを表示する
                        homeMenuItemActionTypeLiveData.value =
                            SingleEvent(Pair(HomeMenuItemActionType.SHOW_USAGE_DATA_COLLECT_AGREEMENT, null))
                    }
                }
            } else {
                null
            },
            MenuHeaderItem().also {
                it.title = app.getString(R.string.gl_Menu_Reset_AppSetting)
            },
            if (CloudLinkTerm.isTermsAgreed()) {
                MenuOtherItem().also {
                    it.title = app.getString(R.string.gl_Menu_WebService_Logout)
                    // The email is fetched first and delivered on emailLiveData. selectedMenu
                    // tells the fragment that the result belongs to the web service logout flow.
                    it.action = {
                        selectedMenu = SelectedMenu.LOGOUT_WEB_SERVICE
                        loadUserInfo()
                    }
                }
            } else {
                null
            },
            MenuOtherItem().also {
                it.title = app.getString(R.string.gl_AppSettingt_Delete_All_PrintHistory)
                // Enabled only when hasHistories returns true. A null printHistory gives null,
                // which does not equal true, so the row is disabled.
                it.isEnabled = printHistory?.hasHistories() == true
                it.action = {
                    homeMenuItemActionTypeLiveData.value = SingleEvent(Pair(HomeMenuItemActionType.SHOW_DELETE_ALL_HISTORY, null))
                }
            },
            MenuOtherItem().also {
                it.title = app.getString(R.string.gl_Show_Print_Settings_Auto)
                // Enabled when at least one SHOULD_SHOW_SETTING value differs from its default.
                // The action only asks for confirmation, and resetShowPrintSettingAuto does the
                // reset.
                it.isEnabled = !Preferences.getInstance(app).isDefaultValueAll(PreferenceKeys.SHOULD_SHOW_SETTING)
                it.action = {
                    homeMenuItemActionTypeLiveData.value = SingleEvent(Pair(HomeMenuItemActionType.SHOW_PRINT_SETTING_AGAIN, null))
                }
            },
        ).toList()
    }

    /**
     * Maps the stored analytics agreement to a subtitle. Unknown gives an empty string, so no
     * agreement text is shown.
     */
    private fun getAnalyticAgreementValue(): String {
        val analytics = FirebaseAnalytics.shared
        return when (analytics.getAgreement(app)) {
            AgreementValues.Agree -> app.getString(R.string.gl_Agree)
            AgreementValues.Disagree -> app.getString(R.string.gl_Disagree)
            AgreementValues.Unknown -> ""
        }
    }

    /**
     * Collected from canonIdUiEvent. RefreshMenu carries a complete rebuilt list that replaces the
     * current one, and ShowSnackbar may carry a null message.
     */
    sealed class UiEvent {
        data class OpenBrowser(val url: String) : UiEvent()
        data class ShowSnackbar(val message: String?) : UiEvent()
        data class RefreshMenu(val menuItems: List<MenuItem>) : UiEvent()
    }
}
