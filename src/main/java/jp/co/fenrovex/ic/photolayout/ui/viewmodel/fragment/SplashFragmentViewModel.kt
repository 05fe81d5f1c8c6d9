/*
 * Answers the splash screen's questions about which first screens to show and runs start-up tasks.
 * The EULA and survey checks are delegated to TextFileUtils, while the walkthrough and printer
 * selection checks read Preferences. buildCanonIdServices initializes the account facade in a
 * coroutine and reports completion through isCanonIdInitialized. detectRegionChange resets the
 * consent settings when the locale changes.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.TextFileUtils
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import java.util.Locale

class SplashFragmentViewModel(application: Application) : BaseViewModel(application) {
    val context: Application = getApplication()

    /**
     * This starts false and is set true only from the initialization callback in
     * buildCanonIdServices.
     */
    private val _isCanonIdInitialized = MutableLiveData(false)
    val isCanonIdInitialized: LiveData<Boolean> = _isCanonIdInitialized

    val loading = MutableLiveData(true)
    /**
     * EULA表示判定
     */
    fun isNeedDisplayEula(): Boolean {
        return TextFileUtils.isNeedDisplayEula(context)
    }

    /**
     * アンケートの表示判定
     */
    fun isNeedDisplaySurvey(): Boolean {
        return TextFileUtils.isNeedDisplaySurvey(context)
    }

    /**
     * プリンタ選択画面の表示判定
     */
    fun isNeedDisplaySelectPrinter(): Boolean {
        val preferences = Preferences.getInstance(context)
        val savedPaperId = preferences.loadString(PreferenceKeys.PAPER_ID)
        // Any one of these conditions is enough: an app version increase, no printer selected in
        // PrinterService, or no saved paper id.
        return (preferences.isAppVersionUp
                || !PrinterService.shared.isSelected()
                || savedPaperId.isEmpty())
    }

    fun isNeedDisplayWalkthrough(): Boolean {
        return Preferences.getInstance(context).isNeedDisplayWalkthrough()
    }

    /**
     * Canon ID関連のサービス構築
     */
    fun buildCanonIdServices() {
        loading.postValue(true)
        // The application must be an SPLApplication, or this cast throws.
        val accountFacade: AccountFacade = (context as SPLApplication).accountFacade

        viewModelScope.launch {
            // The flag is posted from the callback rather than after launch, so observers see true
            // only once initialize calls it.
            accountFacade.initialize {
                _isCanonIdInitialized.postValue(true)
            }
        }
    }

    /**
     * 地域変更を検知して、各種設定をリセットする
     */
    fun detectRegionChange() {
        // Locale.toString() gives a form such as ja_JP, which is compared as a string with the
        // locale saved last time.
        val currentLocale = Locale.getDefault().toString()
        if (Preferences.getInstance(context).loadString(PreferenceKeys.LAST_LOCALE)
            != currentLocale
        ) {
            Preferences.getInstance(context)
                .save(PreferenceKeys.LAST_LOCALE, currentLocale)
            // On a change, both consents go back to Unknown, and because the new locale has just
            // been saved, a later call with the same locale does nothing.
            val agreementValuesUnknown = AgreementValues.Unknown.value
            // アナリティクスの同意設定をアンノーンに設定
            Preferences.getInstance(context).save(
                PreferenceKeys.ANALYTICS_AGREEMENT,
                agreementValuesUnknown
            )
            // プッシュ通知の同意設定をアンノーンに設定
            Preferences.getInstance(context).save(
                PreferenceKeys.POST_NOTIFICATION_AGREEMENT,
                agreementValuesUnknown
            )
        }
    }
}
