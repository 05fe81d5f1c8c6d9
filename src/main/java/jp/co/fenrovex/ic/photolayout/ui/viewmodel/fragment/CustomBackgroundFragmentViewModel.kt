/*
 * Supports the custom background editor, which has a rotate or blur tool mode. It resolves the
 * saved paper's covered-area info, loads a photo downscaled through Glide, saves the edited
 * background with its thumbnail, and logs an analytics event. The paper id saved in Preferences
 * drives the lookups: an unknown id yields null, a zero count, or an empty path.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomBgBlur
import jp.co.fenrovex.ic.photolayout.model.layout.CoveredContentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

class CustomBackgroundFragmentViewModel(val app: Application) : BaseViewModel(app) {

    /**
     * The current tool is exposed through editMode and starts as ROTATE.
     */
    enum class ToolMode {
        ROTATE, BLUR
    }

    val editMode = MutableLiveData<ToolMode>(ToolMode.ROTATE)

    fun getCoveredContentInfo(): CoveredContentInfo? {
        val savedPaperId = Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID)
        val selectedPaperId = PaperId.toEnum(savedPaperId)?:return null
        // Looks up the saved paper among the printer service's supported papers. The second
        // element of the pair must be a PrintImageSize before any paper info is fetched; otherwise
        // the result is null.
        val selectedPaper = PrinterService.shared.supportedPapers.firstOrNull {paper ->
            selectedPaperId == paper.first
        }?:return null
        val imageSize = selectedPaper.second
        if (imageSize is PrintImageSize) {
            val paperInfo = PaperResourceManager.getInstance().getPaperInfo(selectedPaperId, imageSize)
            return paperInfo?.coveredContentInfo
        }
        return null
    }

    // ImagePathが指定のサイズにリサイズするコード
    fun loadPhoto(imagePath: String, width: Int, height: Int,
                  onLoadResourceCompleted: (Bitmap) -> Unit) {
        viewModelScope.launch {
            // Exits without invoking the callback when no application context is available.
            val applicationContext = SPLApplication.applicationContext()?: return@launch
            Glide.with(applicationContext).asBitmap()
                .load(imagePath).timeout(15000)
                .override(minOf(width, height))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Called only on success; failed or cleared loads never reach the
                        // callback.
                        onLoadResourceCompleted(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // ignore
                    }
                })
        }
    }

    fun logFirebaseCustomBackgroundEvent(blurIntensity: Float) {
        val analyticsEvent = FirebaseAnalyticsEvent(FirebaseEventName.SplMakeCustomBgPhoto)
        val paperId = Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID)
        val paperType = PaperId.toEnum(paperId)
        // Counts the backgrounds stored for the currently selected printer and this paper, and
        // reports 0 when the saved paper id is unknown.
        val customBackgroundCount = if (paperType != null) {
            val instance = CustomItemManager.getInstance()
            val printerId = PrinterService.shared.selectedPrinter
            instance.getBackgroundCount(printerId, paperType).toInt()
        } else {
            0
        }
        analyticsEvent.addIntParam(FirebaseParamName.NumMakeCustomTotal, customBackgroundCount)

        // The blur intensity is logged as the string category from FirebaseValueMakeCustomBgBlur
        // rather than as a raw number.
        val value = FirebaseValueMakeCustomBgBlur.toValue(blurIntensity)
        analyticsEvent.addStringParam(FirebaseParamName.MakeCustomBgBlur, value)

        val analytics = FirebaseAnalytics.shared
        analytics.logEvent(analyticsEvent)
    }

    fun saveCustomBackground(backgroundEditedBitmap: Bitmap, thumbBitmap: Bitmap,
                             blurIntensity: Float): String {
        // Returned unchanged as an empty string when the saved paper id cannot be resolved, so
        // nothing is stored in that case.
        var customBackgroundPath = ""
        val preference = Preferences.getInstance(app)
        PaperId.toEnum(
            preference.loadString(
                PreferenceKeys.PAPER_ID
            )
        )?.let { paperId ->
            val printerId = PrinterId.toEnum(
                preference.loadString(
                    PreferenceKeys.PRINTER_ID
                )
            )
            val backgroundInfo = CustomBackgroundInfo(
                image = backgroundEditedBitmap,
                thumbnail = thumbBitmap,
                printerId = printerId,
                paperId = paperId,
                blurRadius = blurIntensity
            )
            customBackgroundPath = CustomItemManager.getInstance().addBackground(backgroundInfo)
        }
        return customBackgroundPath
    }
}
