package jp.co.fenrovex.ic.photolayout

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.TimeUnit
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.HomeFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import standin.StandIns

/**
 * Test helper for the photo jobs (J15, J17, J18): the user's earlier launches (EULA, walkthrough,
 * survey, printer and paper chosen) as Preferences stores them, images in the device's MediaStore,
 * the app started from an intent and run until a screen shows.
 */
object PhotoJobsHost {

    /** Preferences that an earlier launch left: gates passed, printer gen2CP with postcard paper. */
    fun passStartGates() {
        StandIns.shared()
        // Preferences keeps its handle from the first context; each test has a new application.
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        val prefs = Preferences.getInstance(RuntimeEnvironment.getApplication())
        prefs.save(PreferenceKeys.RECENT_LAUNCH_VERSION, "4.4.0")
        prefs.save(PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION, "1")
        // The usage-data survey, asked where the account server supports the country (its stand-in
        // does; that launch's region check cached it), answered in this locale.
        prefs.save(PreferenceKeys.LAST_LOCALE, java.util.Locale.getDefault().toString())
        prefs.save(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS, "supported")
        prefs.save(PreferenceKeys.ANALYTICS_AGREEMENT, "Disagree")
        prefs.save(PreferenceKeys.RECENT_DISPLAY_SURVEY_VERSION, "1")
        prefs.save(PreferenceKeys.PRINTER_ID, "gen2CP")
        prefs.save(PreferenceKeys.PAPER_ID, "cpPostcard")
    }

    fun grantPhotoAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** A real JPEG of w×h in [color] in the MediaStore folder [relativePath] (e.g. "DCIM/Camera/"). */
    fun insertImage(name: String, relativePath: String, dateTaken: Long, width: Int = 96, height: Int = 64, color: Int = Color.RED): Uri {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            put(MediaStore.Images.Media.DATE_TAKEN, dateTaken)
            put(MediaStore.Images.Media.WIDTH, width)
            put(MediaStore.Images.Media.HEIGHT, height)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // The provider stamps DATE_ADDED with the time of the insert; the photo was added when taken.
        resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.DATE_ADDED, dateTaken / 1000) }, null, null)
        resolver.openOutputStream(uri)!!.use { out ->
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
        return uri
    }

    /** Starts MainActivity with [intent] (the launcher's when null) and runs it until [until] holds. */
    fun start(intent: Intent? = null, until: (MainActivity) -> Boolean): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        runUntil(controller.get(), until)
        return controller
    }

    /** Runs the main looper and lets background work finish until [until] holds (10 s at most). */
    fun runUntil(activity: MainActivity, until: (MainActivity) -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            if (until(activity)) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not reached; top screen: ${topFragment(activity)?.javaClass?.simpleName}")
    }

    /** Home › the print mode titled [modeTitle] (a string id), as a tap on its row. */
    fun openPrintMode(activity: MainActivity, modeTitle: Int) {
        runUntil(activity) { topFragment(it) is HomeFragment && findText(it.window.decorView, it.getString(modeTitle)) != null }
        tapText(activity.window.decorView, activity.getString(modeTitle))
    }

    /** With photo access allowed: start, open [modeTitle] and wait until the gallery shows [count] loaded photos. */
    fun startInGallery(modeTitle: Int, count: Int): MainActivity {
        grantPhotoAccess()
        val activity = start { topFragment(it) is HomeFragment }.get()
        openPrintMode(activity, modeTitle)
        runUntil(activity) { galleryLoaded(it, count) }
        return activity
    }

    fun selectImage(activity: MainActivity): SelectImageFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
            ?.childFragmentManager?.fragments?.filterIsInstance<SelectImageFragment>()?.lastOrNull()

    fun galleryLoaded(activity: MainActivity, count: Int): Boolean =
        selectImage(activity)?.selectImageFragmentViewModel?.getListImages()?.size == count

    fun gallery(activity: MainActivity): RecyclerView =
        selectImage(activity)!!.requireView().findViewById(R.id.thumbnailListRecyclerView)

    /** Taps view [viewId] (thumbnail or zoom icon) of the gallery cell at [position]. */
    fun tapInGallery(activity: MainActivity, position: Int, viewId: Int = R.id.thumbnailImageView) {
        gallery(activity).scrollToPosition(position)
        // A photo is selectable once Glide has loaded its thumbnail into the cell.
        runUntil(activity) {
            gallery(it).findViewHolderForAdapterPosition(position) != null &&
                selectImage(it)!!.selectImageFragmentViewModel.getListImages()[position].isValidPhoto
        }
        gallery(activity).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(viewId).performClick()
    }

    /**
     * In Select Image opened for one photo (a custom editor's), with [count] photos: the newest, picked with a finger on the
     * bottom bar's check (that mode hides Apply), on once the selection's thumbnail is loaded.
     */
    fun pickNewestWithCheck(activity: MainActivity, count: Int) {
        runUntil(activity) { galleryLoaded(it, count) }
        tapInGallery(activity, 0)
        val check = selectImage(activity)!!.requireView().findViewById<View>(R.id.bottomLayoutView).findViewById<View>(R.id.applyImageView)
        runUntil(activity) { check.isShown && check.isEnabled }
        tapWithFinger(check)
    }

    /** Scrolls [list] to [position] and taps that row once it is laid out. */
    fun tapRow(activity: MainActivity, list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        runUntil(activity) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** A finger's tap at the middle of [view]: touch down and up through its window, as the screen hands them on. */
    fun tapWithFinger(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun topFragment(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
            ?.childFragmentManager?.fragments?.lastOrNull()

    /** The visible view showing exactly [text] under [root], or null. */
    fun findText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findText(root.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /** Taps the visible text [text] under [root] (the nearest clickable view holding it). */
    fun tapText(root: View, text: String) {
        var view: View = findText(root, text) ?: throw AssertionError("no \"$text\" on screen")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** Whether a dialog of [fragment] shows [text]. */
    fun dialogShows(fragment: Fragment, text: String): Boolean =
        fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().any { dialog ->
            dialog.dialog?.window?.decorView?.let { findText(it, text) } != null
        }

    /** The snackbar on screen, or null. */
    fun snackbar(activity: MainActivity): Snackbar.SnackbarLayout? {
        fun find(view: View): Snackbar.SnackbarLayout? = when (view) {
            is Snackbar.SnackbarLayout -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    /** Text of the snackbar on screen, or null. */
    fun snackbarText(activity: MainActivity): String? =
        (snackbar(activity)?.getChildAt(0) as? com.google.android.material.snackbar.SnackbarContentLayout)
            ?.messageView?.text?.toString()
}
