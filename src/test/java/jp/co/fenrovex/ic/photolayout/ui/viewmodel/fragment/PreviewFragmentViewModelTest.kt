/*
 * Robolectric tests of the Preview tools' view model on a two-photo collage. previewOfCollage sets
 * collage mode, loads the postcard paper info and the first gen2CP collage layout, and passes them
 * to initFacade with a red and a green photo. It then idles the main looper before the view model
 * is used. One test adds a QR code, renders the print image with a helper from
 * LayoutServiceFacadeTest, and decodes it with ZXing to get the URL back. The other fills a page
 * with text items up to the limit and removes a QR code.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacadeTest.Companion.photo
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacadeTest.Companion.printImage
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** J21: editing a laid-out page with the Preview tools' view model. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewFragmentViewModelTest {

    /** The Preview screen's set-up (PreviewFragment.getDataBundle → initFacade) for a collage of two photos. */
    private fun previewOfCollage(): PreviewFragmentViewModel {
        val app = RuntimeEnvironment.getApplication()
        Preferences.getInstance(app).printMode = PrintMode.collage
        // The !! fails the set-up if there is no paper info for the postcard and image-size pair.
        val paper = PaperResourceManager.getInstance().getPaperInfo(PaperId.cpPostcard, PrintImageSize.cpPostcardImage)!!
        val layouts = LayoutJsonReader.getInstance().getLayouts(PrinterId.gen2CP, PaperId.cpPostcard, "layout_collage")
        val viewModel = PreviewFragmentViewModel(app)
        // Only the first layout is passed, so the facade holds a single page, page 0 below.
        viewModel.initFacade(paper, ArrayList(layouts.take(1)),
            arrayListOf(photo("left", Color.RED), photo("right", Color.GREEN)), false, emptyList(), null)
        ShadowLooper.idleMainLooper()
        return viewModel
    }

    @Test
    fun qrCodeToolPutsAReadableCodeOnThePrintImage() {
        val viewModel = previewOfCollage()
        val url = "https://example.test/album/42"
        viewModel.addQrCodeItem(url)
        ShadowLooper.idleMainLooper()
        // Adding a QR code also switches the tool mode to QR_CODE.
        assertEquals(PreviewFragmentViewModel.ToolMode.QR_CODE, viewModel.toolMode.value)

        val image = printImage(viewModel.layoutServiceFacade!!)
        // getPixels fills the array row by row with ARGB ints, which is the form
        // RGBLuminanceSource takes.
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        // The luminance source feeds the binarizer's black-and-white threshold; decode throws if
        // it finds no code, which fails the test.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))))
        assertEquals(url, read.text)
    }

    @Test
    fun textAndStampLimitPerPageAndQrRemoval() {
        val viewModel = previewOfCollage()
        val facade = viewModel.layoutServiceFacade!!
        // Each of the 20 adds must return true, and the message names the failing one, such as
        // "text item 20".
        repeat(20) { assertTrue("text item ${it + 1}", viewModel.addTextItem()) }
        ShadowLooper.idleMainLooper()
        // The 21st add is refused by returning false.
        assertFalse(viewModel.addTextItem())
        // Exactly 20 text items stay on page 0, so the refused add left the page unchanged.
        assertEquals(20, facade.getPageLayout(0)!!.getLayoutItems { it is TextItem }.size)

        viewModel.addQrCodeItem("https://example.test/q")
        viewModel.removeQrCodeItem()
        ShadowLooper.idleMainLooper()
        // After removal, page 0 has no QR code item.
        assertNull(facade.getQrCodeItem(0))
    }
}
