/*
 * Holds the state of the stamp preview screen and writes the user's changes through the shared
 * CustomItemManager. The current stamp is kept in customStamp, and the tool mode and transparency
 * mode are kept alongside it as LiveData for the UI to observe. The manager locates the stamp by
 * stampName, so setStampName must be called before loading, updating or saving. saveCustomStamp
 * and restoreTemporaryStampName are used as a pair to swap between a saved copy's name and the
 * previous name. The two log methods turn the stamp's settings into analytics events.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConverter
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueCustomStampStrength
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomShape
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomStampColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomStampPermeationRate
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColorsFactory

class StampPreviewFragmentViewModel(val app: Application) : BaseViewModel(app) {

    /**
     * ツールモード
     */
    enum class ToolMode {
        Eraser,
        Transparent
    }

    /**
     * 透明点以外モード
     */
    enum class TransparentMode {
        Color,
        Transparent
    }

    /**
     * One shared manager instance, so removals and copies made here are seen elsewhere in the app.
     */
    private val customItemManager = CustomItemManager.getInstance()
    private val printerColors = PrinterColorsFactory.create()

    /**
     * ツールモードの保持
     */
    val toolMode = MutableLiveData<ToolMode?>()

    /**
     * 透明点以外モードの保持
     */
    val transparentMode = MutableLiveData<TransparentMode?>(TransparentMode.Color)

    /**
     * カスタムスタンプ情報の保持
     */
    val customStamp = MutableLiveData<CustomStampInfo?>()

    /* スタンプ名 */
    private var stampName = ""
    /**
     * Holds the name that was in use before the last saveCustomStamp call, so
     * restoreTemporaryStampName can switch back to it; otherwise it is empty.
     */
    private var restoreStampName = ""

    fun logMakeCustomStampEvent(
        source: String, stampKind: String, shape: String,
        strength: Int?, color: Int?, transparent: Float
    ) {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplMakeCustomStamp)
        event.addStringParam(FirebaseParamName.MakeCustomSource, source)
        event.addStringParam(FirebaseParamName.MakeCustomStampKind, stampKind)
        event.addStringParam(
            FirebaseParamName.MakeCustomShape,
            FirebaseValueMakeCustomShape.toStampValue(shape)
        )
        event.addStringParam(
            FirebaseParamName.MakeCustomStampStrength,
            FirebaseValueCustomStampStrength.toValue(strength)
        )
        // Falls back to the default value when any step gives null: no color was passed, no
        // printer colors exist, or the color cannot be converted.
        val colorValue = color?.let { printerColors?.toColorValues(it) }?.let { colorValues ->
            FirebaseValueConverter.firebaseColorValue(colorValues)
                ?.let { FirebaseValueMakeCustomStampColor.toValue(it) }
        } ?: FirebaseValueMakeCustomStampColor.getDefaultValue()
        event.addStringParam(
            FirebaseParamName.MakeCustomStampColor, colorValue
        )
        // Rescales transparent so that 0.9 becomes 10; for example, 0.45 gives (0.45 / 0.9) * 10 =
        // 5.0.
        val transparentValue =
            FirebaseValueMakeCustomStampPermeationRate.toValue((transparent / 0.9f) * 10f)
        event.addStringParam(
            FirebaseParamName.MakeCustomStampPermeationRate, transparentValue
        )
        // Reports the manager's current stamp count at the time of logging.
        val totalValue = CustomItemManager.getInstance().stampCount
        event.addIntParam(FirebaseParamName.NumMakeCustomTotal, totalValue)
        FirebaseAnalytics.shared.logEvent(event)
    }

    fun logEditCustomStampEvent(stampKind: String, color: Int?, transparent: Float) {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplEditCustomStamp)
        event.addStringParam(FirebaseParamName.MakeCustomStampKind, stampKind)
        val colorValue = color?.let { printerColors?.toColorValues(it) }?.let { colorValues ->
            FirebaseValueConverter.firebaseColorValue(colorValues)
                ?.let { FirebaseValueMakeCustomStampColor.toValue(it) }
        } ?: FirebaseValueMakeCustomStampColor.getDefaultValue()
        event.addStringParam(
            FirebaseParamName.MakeCustomStampColor, colorValue
        )
        val transparentValue =
            FirebaseValueMakeCustomStampPermeationRate.toValue((transparent / 0.9f) * 10f)
        event.addStringParam(
            FirebaseParamName.MakeCustomStampPermeationRate, transparentValue
        )
        FirebaseAnalytics.shared.logEvent(event)
    }

    /**
     * 既存スタンプの編集か
     * @return  true    仮スタンプ以外
     * @return  false   仮スタンプ
     */
    fun isEditStamp(): Boolean {
        // Returns true when no stamp is loaded, because a null temporary flag becomes false and is
        // then negated.
        return !(customStamp.value?.temporary ?: false)
    }

    /**
     * 写真タイプのスタンプか
     * @return  true    写真タイプ
     * @return  false   写真タイプ以外
     */
    fun isTypePhoto(): Boolean = customStamp.value?.type == CustomStampType.PHOTO

    /**
     * スタンプ情報を更新します.
     */
    fun updateStampInfo() = customStamp.value?.let { customItemManager.updateStampInfo(it) } ?: false

    /**
     * スタンプ画像を保存します.
     */
    fun updateStampImage(stampImage: Bitmap) =
        customItemManager.updateStampImage(stampName, stampImage).also { isUpdate ->
            if (isUpdate) {
                // Setting the same instance again makes LiveData notify its observers after the
                // in-place change; setValue must run on the main thread.
                customStamp.value?.apply {
                    image = stampImage
                    customStamp.value = this
                }
            }
        }

    /**
     * スタンプのサムネイルを保存します.
     */
    fun updateStampThumbnail(thumbnail: Bitmap) =
        customItemManager.updateStampThumbnail(stampName, thumbnail)

    /**
     * 編集中のスタンプを保存します.
     * @return  保存したスタンプの名称
     */
    fun saveCustomStamp(): String {
        // The old name is remembered before the copy, even if the copy then fails and returns an
        // empty name.
        restoreStampName = stampName
        return customItemManager.copyStamp(stampName)?.name.orEmpty().also { name ->
            if (name.isNotEmpty()) {
                // Only a successful copy (a non-empty name) switches this view model to the copy;
                // on failure, stampName is left as it was.
                customStamp.value?.apply { this.name = name }
                stampName = name
            }
        }
    } // end saveCustomStamp

    /**
     * 編集中のスタンプを読み込みます.
     */
    fun loadStamp() {
        viewModelScope.launch {
            // Loads by the current stampName; postValue then delivers the result to observers on
            // the main thread.
            val loadedStampInfo = customItemManager.loadStamp(stampName)
            customStamp.postValue(loadedStampInfo)
        }
    }

    /**
     * 仮スタンプを破棄します.
     */
    fun clearTemporaryStamp() {
        customItemManager.clearTemporaryStamp()
    }

    /**
     * 仮スタンプ名を復元します.
     */
    fun restoreTemporaryStampName() {
        // Restores the name recorded by saveCustomStamp and clears the record, so a second call
        // sets stampName to an empty string.
        stampName = restoreStampName
        restoreStampName = ""
    } // end restoreTemporaryStampName

    /**
     * スタンプの情報を削除します.
     */
    fun removeStamp(name: String) {
        customItemManager.removeStamp(name)
    }

    fun setToolMode(mode: ToolMode?) {
        toolMode.value = mode
        // A null mode means no tool is active, so the stamp is reloaded from the manager.
        if (mode == null) {
            loadStamp()
        }
    } // end setToolMode

    fun setTransparentMode(mode: TransparentMode?) {
        transparentMode.value = mode
    } // end setTransparentMode

    /**
     * スタンプの名前を設定します.
     */
    fun setStampName(stampName: String) {
        this.stampName = stampName
    }

    /**
     * スタンプの不透明度を変更します.
     */
    fun setOpacity(opacity: Double) {
        // Changes the stamp object in place and then sets it again so observers redraw; nothing
        // happens while no stamp is loaded.
        customStamp.value?.apply {
            this.opacity = opacity
            customStamp.value = this
        }
    }

    /**
     * スタンプの色を変更します.
     */
    fun setStampColor(color: Int) {
        customStamp.value?.apply {
            this.color = color
            // The qualified reference makes sure this targets the view model's LiveData rather
            // than anything that resolves inside the apply receiver.
            this@StampPreviewFragmentViewModel.customStamp.value = this
        }
    } // end setStampColor

} // end class StampPreviewFragmentViewModel
