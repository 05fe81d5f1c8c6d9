/*
 * Backs the walkthrough screen by exposing state and one-shot events to it. On creation it starts
 * two coroutines in viewModelScope: one sets showBalloon after a half-second delay if the login
 * entry is visible, and one turns each account-facade event into a UiEvent on a shared flow. The
 * query methods read current account, survey, printer and preference state on demand.
 * signInToCanonId only starts the login, and its outcome comes back later through that event flow.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.AccountEvent
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.account.isVisible
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.TextFileUtils
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class WalkthroughFragmentViewModel(private val app: Application) : BaseViewModel(app) {
    companion object {
        /**
         * キヤノンID用バルーン表示までの時間(ms)
         */
        const val BALLOON_START_TIME = 500L
    }

    /** アプリケーションコンテキスト */
    val context = getApplication<Application>()

    val showBalloon = MutableLiveData<Boolean>()

    private val accountFacade = (app as SPLApplication).accountFacade

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted while nobody collects is dropped.
     */
    private val _canonIdUiEvent = MutableSharedFlow<UiEvent>()
    val canonIdUiEvent = _canonIdUiEvent.asSharedFlow()

    init {
        viewModelScope.launch {
            // Visibility is checked once at launch, so if it becomes visible later, no balloon
            // appears.
            if (accountFacade.accountFeaturePresentationState.value.canonId.login.isVisible()) {
                delay(BALLOON_START_TIME.milliseconds)
                showBalloon.value = true
            }
        }

        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled, so events are mapped for the
            // view model's whole life.
            accountFacade.events.collect { event ->
                when (event) {
                    is AccountEvent.PresentLogin -> {
                        _canonIdUiEvent.emit(UiEvent.OpenBrowser(event.request.loginURL))
                    }

                    is AccountEvent.LoginSucceeded -> {
                        _canonIdUiEvent.emit(UiEvent.LoginSucceeded)
                    }

                    is AccountEvent.LoginFailed -> {
                        _canonIdUiEvent.emit(UiEvent.LoginFailed(event.error.message))
                    }

                    else -> {
                        // Every other event yields None, so collectors still receive an event and
                        // can reset.
                        _canonIdUiEvent.emit(UiEvent.None)
                    }
                }
            }
        }
    }

    /**
     * WalkthroughFragmentのタイトル
     */
    fun getTitleText(): String {
        // The when is exhaustive over four availability states, and Unsupported and NotRequired
        // share one title.
        return when (accountFacade.state.value.canonIdAvailability) {
            CanonIdAvailability.Unresolved -> {
                context.getString(R.string.gl_Introduction_Description_4)
            }

            CanonIdAvailability.Supported -> {
                context.getString(R.string.gl_Introduction_Description_5)
            }

            CanonIdAvailability.Unsupported -> {
                context.getString(R.string.gl_Introduction_Description_6)
            }

            CanonIdAvailability.NotRequired -> {
                context.getString(R.string.gl_Introduction_Description_6)
            }
        }
    }

    fun isNeedDisplaySurvey(): Boolean {
        return TextFileUtils.isNeedDisplaySurvey(app)
    }

    fun shouldShowCanonIdLoginButton(): Boolean {
        val loginState = accountFacade.accountFeaturePresentationState.value.canonId.login
        return loginState.isVisible()
    }

    fun shouldShowSelectPrinter(): Boolean {
        // With no printer selected, printer selection is always shown.
        if (!PrinterService.shared.isSelected()) {
            return true
        } else {
            val preferences = Preferences.getInstance(context)
            val paperId = PaperId.toEnum(
                preferences.loadString(PreferenceKeys.PAPER_ID)
            )
            // With a printer selected, selection is still shown after an app version-up or when
            // the stored paper ID maps to no PaperId (for example, when it is missing).
            return preferences.isAppVersionUp || paperId == null
        }
    }

    fun signInToCanonId() {
        // The result arrives asynchronously: a PresentLogin event becomes OpenBrowser with the
        // login URL.
        accountFacade.startLogin()
    }

    sealed class UiEvent {
        object None : UiEvent()
        data class OpenBrowser(val url: String) : UiEvent()
        object LoginSucceeded : UiEvent()
        /**
         * errorMsg is nullable because the error's message may be null.
         */
        data class LoginFailed(val errorMsg: String?) : UiEvent()
    }
}
