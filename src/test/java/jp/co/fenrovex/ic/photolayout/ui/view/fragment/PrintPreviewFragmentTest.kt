/*
 * Drives the Preview of a two-photo collage through its share icon and share dialog, then checks
 * the chooser intent the activity starts and the JPEG file behind its URI. PreviewScreen.open
 * builds the screen's arguments as Select Image would, and the @Before method gives the test its
 * own Preferences. Each wait goes through PhotoJobsHost.runUntil, which keeps the main looper
 * running until the expected state appears.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import java.io.File
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewShareImageBinding
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** J28: Preview › share icon › "share" hands the finished layout image to the share sheet. */
@RunWith(RobolectricTestRunner::class)
class PrintPreviewFragmentTest {

    @Before
    fun thisAppsPreferences() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
    }

    @Test
    fun sharesTheLaidOutPageThroughAFileProviderUri() {
        // A two-photo collage as Select Image hands it on.
        val activity = PreviewScreen.open(PrintMode.collage, "layout_collage", Color.RED, Color.GREEN)
        val app = RuntimeEnvironment.getApplication()

        // The share icon does nothing until the page bitmap is loaded, so this wait must come
        // before the click.
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val preview = PreviewScreen.preview(activity)!!

        preview.requireView().findViewById<View>(R.id.shareImageView).performClick()
        // The tap only adds a MessageFragment to the preview's child fragment manager, so the loop
        // runs until one is there.
        PhotoJobsHost.runUntil(activity) { dialog(preview) != null }
        val dialog = dialog(preview)!!
        (dialog.accessoryViewBinding as AccessoryViewShareImageBinding).shareButton.performClick()
        dialog.findButton(dialog.getString(R.string.gl_OK))!!.performClick()
        PhotoJobsHost.runUntil(activity) { shadowOf(activity).peekNextStartedActivity() != null }

        // nextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; the read-grant flag is
        // what lets the receiving app open the content URI.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("jp.co.fenrovex.ic.photolayout.fileprovider", uri.authority)
        // The URI names the JPEG the app wrote for the share under its cache root (res/xml/file_paths).
        assertEquals("/cache/ShareImage/image_1.jpg", uri.path)
        // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the file really
        // holds JPEG data and not just a JPEG name.
        val bytes = File(app.cacheDir, "ShareImage/image_1.jpg").readBytes()
        assertTrue(bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
    }

    /**
     * Returns the last MessageFragment still added, skipping any that are listed but no longer
     * added, or null while no dialog shows.
     */
    private fun dialog(fragment: PreviewFragment) =
        fragment.childFragmentManager.fragments.filterIsInstance<MessageFragment>().lastOrNull { it.isAdded }
}
