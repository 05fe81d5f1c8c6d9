/*
 * Exercises photo selection from the device's media store. Each test seeds images through
 * PhotoJobsHost, starts the activity past its start gates and reaches SelectImageFragment from a
 * print mode on Home. Assertions read the fragment's view model for listed and selected photos,
 * and runUntil waits for loading between taps. The cases cover a full grant, a denial, partial
 * access, the per-layout selection limit, the minimum photo size and narrowing the list to one
 * album.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.view.View
import android.widget.TextView
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.tapInGallery
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.topFragment
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J15: choose photos from the device gallery (MediaStore) through Home and SelectImageFragment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class SelectImageFragmentTest {

    /**
     * Runs before every test, so each activity starts past the start gates.
     */
    @Before
    fun passGates() {
        PhotoJobsHost.passStartGates()
    }

    @Test
    fun photoModeAsksForPhotoAccessThenListsAndSelectsGalleryPhotos() {
        // The third argument sets the listing order. Newer's value is 100,000,000 larger than
        // older's, so newer comes first whatever its folder.
        val older = PhotoJobsHost.insertImage("older.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val newer = PhotoJobsHost.insertImage("newer.jpg", "Pictures/Trip/", 1_700_100_000_000)
        val activity = PhotoJobsHost.start { topFragment(it) is HomeFragment }.get()

        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        // The host's part: the system asks for photo access and the user allows it.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in request.requestedPermissions)
        PhotoJobsHost.grantPhotoAccess()
        // An IntArray of zeros reports every requested permission as PERMISSION_GRANTED, which is
        // 0. The grant was also made through the host just above, so the app's later checks agree.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))

        runUntil(activity) { PhotoJobsHost.galleryLoaded(it, 2) }
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        // All photos of every folder, newest first.
        assertEquals(listOf(newer.toString(), older.toString()), viewModel.getListImages().map { it.photo.imageUri })

        // Position 1 is older, because the list is newest first.
        tapInGallery(activity, 1)
        runUntil(activity) { viewModel.getListSelectedPhotos().size == 1 }
        assertEquals(older.toString(), viewModel.getListSelectedPhotos().single().photo.imageUri)
        assertTrue(viewModel.getListImages()[1].isSelected)
    }

    @Test
    fun refusesTooSmallPhotosAndPhotosBeyondThePrinterLimit() {
        // Collage on gen2CP postcard paper takes at most 4 photos (printer_support.json).
        for (i in 1..5) PhotoJobsHost.insertImage("p$i.jpg", "DCIM/Camera/", 1_700_000_000_000 + i * 1000L)
        PhotoJobsHost.insertImage("tiny.jpg", "DCIM/Camera/", 1_600_000_000_000, width = 32, height = 32)
        val activity = PhotoJobsHost.startInGallery(R.string.gl_Print_Mode_Collage, 6)
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertEquals(4, viewModel.getMaxSelectedImageCount())

        // Under 64 pixels a side: refused with the invalid-photo message.
        tapInGallery(activity, 5)
        runUntil(activity) { PhotoJobsHost.dialogShows(selectImage(it)!!, it.getString(R.string.ms_Invalid_Photos)) }
        assertEquals(0, viewModel.getListSelectedPhotos().size)

        // Of the five taps, the first four fill the limit of 4. The fifth, p1 at position 4, is
        // refused with a snackbar and stays unselected.
        for (position in 0..4) tapInGallery(activity, position)
        runUntil(activity) { PhotoJobsHost.snackbarText(it) == it.getString(R.string.ms_Select_Max_Number) }
        assertEquals(4, viewModel.getListSelectedPhotos().size)
        assertEquals(false, viewModel.getListImages()[4].isSelected)

        // At the limit a selected photo can still be taken off.
        tapInGallery(activity, 0)
        runUntil(activity) { viewModel.getListSelectedPhotos().size == 3 }
    }

    @Test
    fun albumChosenAmongTheLocationsShowsOnlyItsPhotos() {
        PhotoJobsHost.insertImage("c.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val trip = PhotoJobsHost.insertImage("t.jpg", "Pictures/Trip/", 1_600_000_000_000)
        val activity = PhotoJobsHost.startInGallery(R.string.gl_Print_Mode_Photo, 2)

        selectImage(activity)!!.requireView().findViewById<View>(R.id.locationRelativeLayout).performClick()
        // The album is listed by the last folder of its relative path, so "Pictures/Trip/" shows
        // as "Trip".
        runUntil(activity) { topFragment(it) is SelectImageLocationFragment && PhotoJobsHost.findText(it.window.decorView, "Trip") != null }
        PhotoJobsHost.tapText(activity.window.decorView, "Trip")

        // After the choice only the one photo in that folder loads, and the location label shows
        // the album's name.
        runUntil(activity) { topFragment(it) is SelectImageFragment && PhotoJobsHost.galleryLoaded(it, 1) }
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertEquals(listOf(trip.toString()), viewModel.getListImages().map { it.photo.imageUri })
        assertEquals("Trip", selectImage(activity)!!.requireView().findViewById<TextView>(R.id.textLocationTextView).text.toString())
    }

    @Test
    fun deniedPhotoAccessStaysOnHomeAndLimitedAccessAsksFirst() {
        PhotoJobsHost.insertImage("a.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val activity = PhotoJobsHost.start { topFragment(it) is HomeFragment }.get()
        val home = topFragment(activity) as HomeFragment

        // Denied in the system dialog: the denial message, no gallery.
        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        val request = shadowOf(activity).lastRequestedPermission
        // Every result is -1, PERMISSION_DENIED, so the request counts as refused and Home stays
        // on top.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        runUntil(activity) { PhotoJobsHost.dialogShows(home, it.getString(R.string.ms_Photo_Access_Denied_Android)) }
        assertTrue(topFragment(activity) is HomeFragment)
        // Dismissing the denial dialog leaves the later confirm dialog as the only DialogFragment,
        // which single() below requires.
        home.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().forEach { it.dismissNow() }

        // Only some photos allowed: the app offers the settings first; "No" goes on to the gallery.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        runUntil(activity) { PhotoJobsHost.dialogShows(home, it.getString(R.string.ms_Confirm_Permission_Select_Photo)) }
        val confirm = home.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().single()
        PhotoJobsHost.tapText(confirm.dialog!!.window!!.decorView, activity.getString(R.string.gl_No))
        runUntil(activity) { selectImage(it) != null }
    }
}
