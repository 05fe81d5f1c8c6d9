/*
 * Robolectric test of the enlarged photo view. It inserts two images into the media store, starts
 * the gallery in photo mode and taps the first image's zoom icon to open ZoomPhotoFragment. It
 * then pages forward with the next arrow, selects the photo shown, and closes the view. The
 * selection is checked in the gallery's view model both while zoomed and after closing. runUntil
 * keeps driving the activity until each condition holds, so no step is checked before the UI has
 * caught up.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.topFragment
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J15: enlarge a gallery photo, page to the next one and select it from the enlarged view. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class ZoomPhotoFragmentTest {

    @Before
    fun passGates() {
        // Every test starts with the start gates already passed.
        PhotoJobsHost.passStartGates()
    }

    @Test
    fun selectsThePhotoPagedToInTheEnlargedView() {
        // first.jpg has the later date, 1,700,000,000,000 ms against 1,600,000,000,000 ms. Pager
        // item 1 later turns out to be second.jpg, so the gallery lists the newest image first.
        PhotoJobsHost.insertImage("first.jpg", "DCIM/Camera/", 1_700_000_000_000, width = 640, height = 480)
        val second = PhotoJobsHost.insertImage("second.jpg", "DCIM/Camera/", 1_600_000_000_000, width = 640, height = 480)
        val activity = PhotoJobsHost.startInGallery(R.string.gl_Print_Mode_Photo, 2)

        // Taps the zoom icon of gallery item 0, which is first.jpg.
        PhotoJobsHost.tapInGallery(activity, 0, R.id.zoomImageView)
        runUntil(activity) { topFragment(it) is ZoomPhotoFragment }
        val zoom = topFragment(activity) as ZoomPhotoFragment
        val pager = zoom.requireView().findViewById<ViewPager2>(R.id.previewImageViewPager)
        assertEquals(0, pager.currentItem)
        // The next arrow is not necessarily shown at once, so the click waits until isShown is
        // true.
        runUntil(activity) { zoom.requireView().findViewById<View>(R.id.nextImageImageView).isShown }
        zoom.requireView().findViewById<View>(R.id.nextImageImageView).performClick()
        runUntil(activity) { pager.currentItem == 1 }

        zoom.requireView().findViewById<View>(R.id.imageSelectImageView).performClick()
        // The !! fails the test if the gallery screen is not found.
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        runUntil(activity) { viewModel.getListSelectedPhotos().size == 1 }
        assertEquals(second.toString(), viewModel.getListSelectedPhotos().single().photo.imageUri)

        zoom.requireView().findViewById<View>(R.id.hideImageView).performClick()
        runUntil(activity) { !zoom.isAdded }
        // After the view closes, gallery item 1, the index of second.jpg, shows as selected.
        assertEquals(true, viewModel.getListImages()[1].isSelected)
    }
}
