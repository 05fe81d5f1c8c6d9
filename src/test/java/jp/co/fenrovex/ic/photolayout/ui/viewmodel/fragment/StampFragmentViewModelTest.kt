/*
 * Checks the custom stamp limit. One temporary stamp and 100 regular stamps are stored through
 * CustomItemManager. StampFragmentViewModel must then report a limit of 100 and a count of 100,
 * and a PreviewFragmentViewModel must refuse another stamp. Deleting one listed stamp must bring
 * the count to 99 and allow adding again.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** J23 gate: at most stampLimit (100) custom stamps; temporary stamps do not count; deleting frees a place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StampFragmentViewModelTest {

    @Test
    fun stampLimitIsReachedAtOneHundredAndFreedByDeleting() {
        val app = RuntimeEnvironment.getApplication()
        val manager = CustomItemManager.getInstance()
        val image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // This temporary stamp must not be counted, so the count stays at 100 rather than 101.
        manager.addStamp(CustomStampInfo(image = image, type = CustomStampType.TEXT, temporary = true))
        repeat(100) {
            // Stamps are named by millisecond timestamps, so each pause keeps the 100 names
            // distinct.
            Thread.sleep(2) // names are timestamps to the millisecond
            manager.addStamp(CustomStampInfo(image = image, type = CustomStampType.TEXT))
        }
        val viewModel = StampFragmentViewModel(app)
        val preview = PreviewFragmentViewModel(app)
        viewModel.fetchStamp()
        // Delivers the count and list posted by fetchStamp before they are read.
        ShadowLooper.idleMainLooper()
        assertEquals(100, viewModel.stampLimit)
        assertEquals(100, viewModel.stampCountLiveData.value)
        assertFalse(preview.isAllowedAddCustomStamp())

        // Deletes the first listed stamp and runs the follow-up main-thread work before the count
        // is checked.
        viewModel.deleteCustomStamps(viewModel.listCustomStampLiveData.value!!.take(1))
        ShadowLooper.idleMainLooper()
        assertEquals(99, viewModel.stampCountLiveData.value)
        assertTrue(viewModel.stampCountLiveData.value!! < viewModel.stampLimit)
        assertTrue(preview.isAllowedAddCustomStamp())
    }
}
