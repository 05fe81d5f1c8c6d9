package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.getLayoutName
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.SharedPhoto
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** J20: photos laid out on paper in a print mode through the app's own facade. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayoutServiceFacadeTest {

    @Test
    fun collageModePlacesEachPhotoInItsRectOnThePrintImage() {
        val (paper, layouts, facade) = collageOnPostcard()
        assertEquals(listOf("collage_2", "collage_4"), layouts.map { it.layoutName })

        facade.addPageLayout(listOf(photo("red", Color.RED), photo("blue", Color.BLUE)), paper, layouts[0].copy())
        val image = printImage(facade)

        assertEquals(1232, image.width)
        assertEquals(1800, image.height)
        // collage_2: image 0 at (49,49,1134x826), image 1 at (49,924,1134x826), white paper around.
        assertEquals(Color.RED, image.getPixel(616, 462))
        assertEquals(Color.BLUE, image.getPixel(616, 1337))
        assertEquals(Color.WHITE, image.getPixel(616, 900))
    }

    @Test
    fun reuseLayoutWithFewerPhotosThanRectsGivesEachRectAnImageItemOfItsOwn() {
        val (paper, layouts, facade) = collageOnPostcard()
        // collage_2 with one photo and the reuse deploy type: the photo goes into both rects.
        facade.addPageLayout(listOf(photo("red", Color.RED)), paper, layouts[0].copy(imageDeployType = ImageDeployType.REUSE.value))
        val page = facade.getPageLayout(0)!!

        // A tap on either rect finds an image item, and each rect finds its own.
        val hits = page.layoutInfo.imageRects.map { page.hitTest(PointF(it.baseRect.rect.centerX(), it.baseRect.rect.centerY())) }
        assertTrue(hits.all { it is ImageItem })
        assertNotSame(hits[0], hits[1])
    }

    /** Collage mode on a gen2 CP postcard: the paper, its collage layouts, and a facade with their decorations and no pages. */
    private fun collageOnPostcard(): Triple<PaperInfo, List<LayoutInfo>, LayoutServiceFacade> {
        Preferences.getInstance(RuntimeEnvironment.getApplication()).printMode = PrintMode.collage
        val paper = PaperResourceManager.getInstance().getPaperInfo(PaperId.cpPostcard, PrintImageSize.cpPostcardImage)!!
        val layouts = LayoutJsonReader.getInstance()
            .getLayouts(PrinterId.gen2CP, PaperId.cpPostcard, PrintMode.collage.getLayoutName()!!)
        val decorations = PrinterSupportInfo.getInstance()
            .getSupportedDecorations(PrinterId.gen2CP, PaperId.cpPostcard, PrintMode.collage)
        return Triple(paper, layouts, LayoutServiceFacade(decorations, emptyList()))
    }

    companion object {
        /** A photo file the way a shared image arrives: a file with its size, wrapped in SharedPhoto. */
        fun photo(name: String, color: Int, width: Int = 400, height: Int = 300): BasePhoto {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return SharedPhoto().apply {
                id = name
                imageUri = file.absolutePath
                this.width = width
                this.height = height
                fileSize = file.length()
            }
        }

        /** getPrintLayoutImage waits for Glide's callbacks, so it runs off the main thread as the app does. */
        fun printImage(facade: LayoutServiceFacade, index: Int = 0): Bitmap {
            var result: Bitmap? = null
            val thread = Thread { result = facade.getPrintLayoutImage(index) }
            thread.start()
            while (thread.isAlive) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                thread.join(20)
            }
            assertTrue("no print image", result != null)
            return result!!
        }
    }
}
