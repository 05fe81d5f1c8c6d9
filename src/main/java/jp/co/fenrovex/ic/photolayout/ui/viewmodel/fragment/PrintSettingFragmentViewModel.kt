/*
 * Builds the list of decoration settings shown for printing from the saved paper ID and print
 * mode, the decorations the printer service supports for them, and two bundled JSON assets.
 * getDecorationSetting rebuilds only while the cached list is empty, then stores the result and
 * posts it to decorationSettingLiveData. The JSON export, needsRelayoutImage and savePrintSetting
 * all read that cached list, so they see nothing until a load has succeeded. The show-setting flag
 * is read from preferences at construction and written back only by savePrintSetting.
 * setLayoutInfo must be called before the list is built for the photo-mode date filter to see the
 * layout's image count.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import kotlinx.parcelize.Parcelize

class PrintSettingFragmentViewModel(val app: Application) : BaseViewModel(app) {

    /**
     * Empty means "not loaded yet": getDecorationSetting retries and needsRelayoutImage answers
     * false.
     */
    private var listDecorationSetting: List<DecorationSetting> = emptyList()
    private var isShouldShowSetting: Boolean

    val decorationSettingLiveData: MutableLiveData<List<DecorationSetting>> = MutableLiveData<List<DecorationSetting>>()

    init {
        isShouldShowSetting = Preferences.getInstance(app).loadBoolean(PreferenceKeys.SHOULD_SHOW_SETTING)
    }

    /**
     * listItem and selectedItem are mutable because they are filled in after the setting is parsed
     * from JSON.
     */
    @Parcelize
    @Keep
    data class DecorationSetting(
        val caption: String,
        val desc: String,
        val decoration: String,
        val preferenceKey: String,
        var listItem: List<DecorationSettingItem>,
        var selectedItem: String = "",
        val needsRelayoutImage: Boolean) : Parcelable

    @Parcelize
    @Keep
    data class DecorationSettingItem (
        val caption: String,
        val decoration: ArrayList<String>,
        val desc: String,
        val iconImageName: String,
        val value: String,
        val group: String? = null) : Parcelable

    @Keep
    data class DecorationSettingLabelItem (
        val label: String)

    fun getDecorationSetting() {
        if (listDecorationSetting.isEmpty()) {
            val pref = Preferences.getInstance(app)
            val paperIdString = pref.loadString(PreferenceKeys.PAPER_ID)
            val paperId = PaperId.toEnum(paperIdString)
            val printMode = pref.printMode
            // An unknown paper ID string or a missing print mode leaves the cache empty and posts
            // nothing, so a later call tries again.
            if (printMode == null || paperId == null) {
                return
            }
            var decorationList: List<Decoration> = PrinterService.shared.getSupportedDecorations(paperId, printMode)
            // With no layout info the count defaults to 1 and date decorations are kept; a
            // photo-mode layout with 4 image rects drops date and datePosition.
            val layoutImg = layoutInfo?.imageRects?.size ?: 1
            if (printMode == PrintMode.photo && layoutImg != 1) {
                decorationList = decorationList.filter {
                    it != Decoration.date && it != Decoration.datePosition
                }
            }

            val ja = Gson()
            val jsonSetting = this.app.applicationContext.assets.getJSONFrom("decoration_setting.json")
            val decorationSetting = ja.fromJson(
                JsonParser.parseString(jsonSetting).asJsonArray,
                object : TypeToken<List<DecorationSetting>>() {}.type) as List<DecorationSetting>?
            // Read json item setting
            val jsonSettingItem = this.app.applicationContext.assets.getJSONFrom("decoration_setting_item.json")
            val decorationSettingItem = ja.fromJson(
                JsonParser.parseString(jsonSettingItem).asJsonArray,
                object : TypeToken<List<DecorationSettingItem>>() {}.type) as List<DecorationSettingItem>?


            val needShowSettingList = decorationList.map { deco ->
                decorationSetting!!.find { it.decoration == deco.name }
            }.filterNotNull()

            for (item in needShowSettingList) {
                // One item can belong to several settings, since its decoration field lists every
                // decoration name it applies to.
                item.listItem = decorationSettingItem!!.filter {
                    it.decoration.contains(item.decoration)
                }

                // If no PreferenceKeys entry has this key string, selectedItem keeps the value
                // parsed from JSON.
                val preferenceKey = PreferenceKeys.entries.firstOrNull { it.key == item.preferenceKey }
                if (preferenceKey != null) {
                    item.selectedItem = pref.loadString(preferenceKey)
                }
            }

            listDecorationSetting = needShowSettingList
            // postValue delivers to observers later on the main thread, so the cache is already
            // set before they see the list.
            decorationSettingLiveData.postValue(needShowSettingList)
        }
    }

    /**
     * Reflects any selectedItem changes made after loading, because the cached objects are mutated
     * in place.
     */
    fun getDecorationSettingJson(): String {
        return Gson().toJson(listDecorationSetting)
    }

    fun isShouldShowSetting(): Boolean {
        return isShouldShowSetting
    }

    fun needsRelayoutImage(): Boolean {
        if (listDecorationSetting.isEmpty()) {
            return false
        }

        for (setting in listDecorationSetting) {
            if ( setting.needsRelayoutImage) {
                return true
            }
        }
        return false
    }

    fun savePrintSetting() {
        for (setting in listDecorationSetting) {
            // Settings whose key string matches no PreferenceKeys entry are not saved.
            val key = PreferenceKeys.entries.firstOrNull { it.key == setting.preferenceKey }
            if (key != null) {
                Preferences.getInstance(app).save(key, setting.selectedItem)
            }
        }
        Preferences.getInstance(app).save(PreferenceKeys.SHOULD_SHOW_SETTING, isShouldShowSetting)
    }

    /**
     * Read only while the list is built; changing it afterwards does not rebuild the cache.
     */
    private var layoutInfo: LayoutInfo? = null

    fun setLayoutInfo(layoutInfo: LayoutInfo?) {
        this.layoutInfo = layoutInfo
    }
    /**
     * Like updateShouldShowSetting, this only changes memory; nothing is stored until
     * savePrintSetting.
     */
    fun setShouldShowSetting(isShowSetting: Boolean) {
        this.isShouldShowSetting = isShowSetting
    }

    fun updateShouldShowSetting(isShouldShow: Boolean) {
        isShouldShowSetting = isShouldShow
    }
}
