package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.Color
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * J23: a stamp cut out of a photo is edited and saved in the stamp preview. CreateStampFragmentViewModel itself
 * cannot be built here (its ImageEditor loads the missing JNI library "nativelib"), so the stamp is stored the
 * way its saveCustomStamp stores a PHOTO stamp: CustomItemManager.addStamp with a 512x512 image.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StampPreviewFragmentViewModelTest {

    @Test
    fun editedStampIsSavedAsANewCustomStamp() {
        val manager = CustomItemManager.getInstance()
        val image = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        val created = manager.addStamp(CustomStampInfo(image = image, type = CustomStampType.PHOTO, color = 0))
        assertTrue(created.isNotEmpty())
        Thread.sleep(2) // stamp names are UTC timestamps to the millisecond

        val viewModel = StampPreviewFragmentViewModel(RuntimeEnvironment.getApplication())
        viewModel.setStampName(created)
        viewModel.loadStamp()
        ShadowLooper.idleMainLooper()
        assertEquals(created, viewModel.customStamp.value!!.name)
        viewModel.setOpacity(0.5)
        assertTrue(viewModel.updateStampInfo())
        val saved = viewModel.saveCustomStamp()

        assertNotEquals("", saved)
        assertNotEquals(created, saved)
        val stamps = manager.fetchStamps().associateBy { it.name }
        assertEquals(setOf(created, saved), stamps.keys)
        val copy = manager.loadStamp(saved)!!
        assertEquals(0.5, copy.opacity, 0.0)
        assertEquals(Color.MAGENTA, copy.image!!.getPixel(256, 256))
    }
}
