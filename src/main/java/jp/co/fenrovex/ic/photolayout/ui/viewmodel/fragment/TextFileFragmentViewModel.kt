/*
 * Backs a text-document screen by loading the agreement, EULA or cloud-link EULA text off the main
 * thread and posting it to a LiveData. The same class records which document versions were shown
 * in Preferences, forwards agreement answers to FirebaseAnalytics, and exposes display checks. The
 * display checks delegate to TextFileUtils and Preferences. Version saving reads the raw file
 * again, so it works independently of any prior load.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import jp.co.fenrovex.ic.photolayout.model.util.TextFileType
import jp.co.fenrovex.ic.photolayout.model.util.TextFileUtils
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextFileFragmentViewModel(private val app: Application) : BaseViewModel(app) {
    val context: Application = getApplication()

    val textFileContentLiveData = MutableLiveData<String>()

    /**
     * 表示すべきでない文言を取り除く
     */
    private fun getContentWithoutVersion(content: String?): String {
        // Null or empty input yields an empty string, so callers can post the result directly.
        if (content.isNullOrEmpty()) return ""

        val textLines = content.split("\n")
        if (textLines.isNotEmpty()) {
            // The final line is removed, so "Terms\nBody\n3" becomes "Terms\nBody"; a single-line
            // input becomes empty.
            return textLines.dropLast(1).joinToString("\n")
        }
        return ""
    }

    fun isNeedDisplayAgeVerification(): Boolean {
        return TextFileUtils.isNeedDisplayAgeVerification(app)
    }

    fun isNeedDisplaySurvey(): Boolean {
        return TextFileUtils.isNeedDisplaySurvey(app)
    }

    fun isNeedDisplayPostNotification(): Boolean {
        return TextFileUtils.isNeedDisplayPostNotification(app)
    }

    /**
     * ウォークスルーを表示するかどうか
     */
    fun isNeedDisplayWalkthrough(): Boolean {
        return Preferences.getInstance(app).isNeedDisplayWalkthrough()
    }

    /**
     * テキストファイルの内容を読み込む
     */
    fun loadTextFileContent(type: TextFileFragmentType?, showLatestCloudLinkEula: Boolean) {
        // The file is read on the IO dispatcher, which is why the result is published with
        // postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val content = when(type) {
                TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT -> {
                    getContentWithoutVersion(TextFileUtils.getContent(app, TextFileType.USAGE_DATA_COLLECT_AGREEMENT))
                }
                TextFileFragmentType.CLOUD_LINK_EULA -> {
                    // This text is posted without removing its last line, and the flag is passed
                    // on to TextFileUtils.
                    TextFileUtils.getContent(app, TextFileType.CLOUD_LINK_EULA, showLatestCloudLinkEula)
                }
                else -> {
                    // A null or unrecognised type falls back to the standard EULA.
                    getContentWithoutVersion(TextFileUtils.getContent(app, TextFileType.EULA))
                }
            }
            textFileContentLiveData.postValue(content)
        }
    }

    /**
     * アプリケーション利用規約の版の保存
     */
    fun saveRecentDisplayEulaVersion() {
        val eulaContent = TextFileUtils.getContent(app, TextFileType.EULA)
        // The version is taken from the unstripped content, because the stripping step removes the
        // final line.
        val eulaVersion = TextFileUtils.getVersion(eulaContent).toString()
        val preferences = Preferences.getInstance(app)

        preferences.save(PreferenceKeys.RECENT_DISPLAY_EULA_VERSION, eulaVersion)
    }

    /**
     * アンケート回答データの設定
     *
     * @param agreement アンケート回答データ
     */
    fun setAgreement(agreement: AgreementValues) {
        val usageDataCollectAgreementContent = TextFileUtils.getContent(app, TextFileType.USAGE_DATA_COLLECT_AGREEMENT)
        // The survey version saved below comes from the usage-data agreement file.
        val usageDataCollectAgreementVersion = TextFileUtils.getVersion(usageDataCollectAgreementContent).toString()
        FirebaseAnalytics.shared.setAgreement(app, agreement)
        Preferences.getInstance(app).save(
            PreferenceKeys.RECENT_DISPLAY_SURVEY_VERSION, usageDataCollectAgreementVersion)
    }

    fun setPostNotificationAgreement(agreement: AgreementValues) {
        FirebaseAnalytics.shared.setPostNotificationAgreement(app, agreement)
    }

    /**
     * 通信方法選択画面表示判定処理
     */
    fun shouldShowSelectPrinter(): Boolean {

        // With no printer selected, the selection screen is always shown, and no preferences are
        // read.
        if (!PrinterService.shared.isSelected()) {
            return true
        }

        val preferences = Preferences.getInstance(context)
        val paperId = PaperId.toEnum(preferences.loadString(PreferenceKeys.PAPER_ID))
        // Otherwise the screen is shown after an app version update or when the stored paper ID
        // does not map to a PaperId.
        return preferences.isAppVersionUp || paperId == null
    }
}
