package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.time.Duration
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.photo.SharedPhoto
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.SharedViewModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock

/** Shared by the screen tests of the print jobs (J27, J28) and of the Preview's editors (J23, J24): the Preview as Select Image opens it. */
object PreviewScreen {

    /**
     * Home on [printer] with [paper] (gen2CP with postcards unless named), then what SelectImageFragment.handleConfirmClicked hands on
     * for [mode]: photos of [colors] in the shared view model and the paper and layouts (the
     * first layout of [layoutFile]; in photo mode its page-border variants) as arguments.
     */
    fun open(mode: PrintMode, layoutFile: String, vararg colors: Int, printer: PrinterId = PrinterId.gen2CP,
             paper: PaperId = PaperId.cpPostcard, size: PrintImageSize = PrintImageSize.cpPostcardImage): MainActivity {
        val activity = PrinterScreens.start(printer.id, paper.value).get()
        val app = RuntimeEnvironment.getApplication()
        Preferences.getInstance(app).printMode = mode
        val photos = colors.mapIndexed { index, color ->
            val file = File(app.cacheDir, "photo$index.png")
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            ContentWrapPhoto(SharedPhoto().apply {
                id = "photo$index"; imageUri = file.absolutePath; width = 400; height = 300; fileSize = file.length()
            }, true)
        }
        ViewModelProvider(activity)[SharedViewModel::class.java].setListSelectedImage(photos)
        val layouts = LayoutJsonReader.getInstance().getLayouts(printer, paper, layoutFile)
        PrinterScreens.nav(activity).navigate(R.id.preview_fragment, bundleOf(
            BundleKeys.PAPER_INFO.value to PaperResourceManager.getInstance().getPaperInfo(paper, size),
            BundleKeys.LAYOUT_INFO_LIST.value to ArrayList(layouts.filter { it.layoutIndex == layouts.first().layoutIndex }),
            BundleKeys.ROTATE_PHOTOS.value to false,
            BundleKeys.REUSE_DECORATIONS.value to ArrayList<LayoutItem>()))
        return activity
    }

    /**
     * With photo access and one gallery photo (for the Preview's editors that take one): photo mode's
     * Preview of one red photo, once the print settings that it first opens are applied.
     */
    fun openWithGalleryPhoto(): MainActivity {
        val activity = throughSelectImage(R.string.gl_Print_Mode_Photo, Color.RED)
        PhotoJobsHost.runUntil(activity) { (PhotoJobsHost.topFragment(it) as? PrintSettingFragment)?.view != null }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.applyImageView).performClick()
        PhotoJobsHost.runUntil(activity) { ready(it) }
        return activity
    }

    /**
     * As a user opens the Preview: Home ([printer] with [paper]) › the print mode titled [modeTitle]
     * › the gallery's photos, JPEGs of [colors] (newest first), photo i of [photoSize] (i) (1200×900 unless named), tapped in turn › Apply.
     */
    fun throughSelectImage(modeTitle: Int, vararg colors: Int, printer: PrinterId = PrinterId.gen2CP, paper: PaperId = PaperId.cpPostcard,
                           photoSize: (Int) -> Pair<Int, Int> = { 1200 to 900 }): MainActivity {
        PhotoJobsHost.passStartGates()
        Preferences.getInstance(RuntimeEnvironment.getApplication()).save(PreferenceKeys.PRINTER_ID, printer.id)
        Preferences.getInstance(RuntimeEnvironment.getApplication()).save(PreferenceKeys.PAPER_ID, paper.value)
        // PrinterService keeps an earlier test's printer in its static.
        org.robolectric.util.ReflectionHelpers.setField(jp.co.fenrovex.ic.photolayout.model.printer.PrinterService.shared, "currentPrinter", null)
        colors.forEachIndexed { index, color ->
            val (width, height) = photoSize(index)
            PhotoJobsHost.insertImage("photo$index.jpg", "DCIM/Camera/", 1_700_000_000_000 - index * 1000L, width, height, color)
        }
        val activity = PhotoJobsHost.startInGallery(modeTitle, colors.size)
        colors.indices.forEach { PhotoJobsHost.tapInGallery(activity, it) }
        fun apply(activity: MainActivity) = PhotoJobsHost.selectImage(activity)?.view?.findViewById<View>(R.id.applyButton)
        PhotoJobsHost.runUntil(activity) { apply(it)?.isEnabled == true }
        apply(activity)!!.performClick()
        // Photo mode first shows its print settings over the Preview.
        PhotoJobsHost.runUntil(activity) { preview(it)?.view != null || PhotoJobsHost.topFragment(it) is PrintSettingFragment }
        return activity
    }

    fun preview(activity: MainActivity) = PhotoJobsHost.topFragment(activity) as? PreviewFragment

    /** The preview shows its page (its print, save and share icons do nothing before). */
    fun ready(activity: MainActivity) = preview(activity)?.isPreviewBitmapLoaded() == true
}
