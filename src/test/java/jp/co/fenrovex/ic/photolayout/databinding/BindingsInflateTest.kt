package jp.co.fenrovex.ic.photolayout.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import jp.co.fenrovex.ic.photolayout.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    /**
     * Every binding class inflates its layout: each view it looks up is there, of its class.
     * activity_main holds the nav host fragment, which only an activity inflates (MainActivity does).
     */
    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        val failures = mutableListOf<String>()
        var inflated = 0
        for (field in R.layout::class.java.fields.filter { it.name != "activity_main" }) {
            val className = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            val bindingClass = try {
                Class.forName("jp.co.fenrovex.ic.photolayout.databinding.$className")
            } catch (_: ClassNotFoundException) {
                continue
            }
            try {
                val binding = bindingClass.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, FrameLayout(inflater.context), false) as ViewBinding
                binding.root.requireNotNull()
                inflated++
            } catch (e: Exception) {
                failures += "${field.name}: ${(e.cause ?: e)}"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        assertEquals(153, inflated)
    }

    /**
     * The back arrow, close, delete, undo/redo, cancel/apply and page controls of the shared bars and rows
     * show a picture in their normal state once the binding has run (drawablePressed keeps the view's own
     * picture for it), and their buttons show a word.
     */
    @Test
    fun sharedBarsShowEveryControl() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        val controls = mapOf(
            LayoutHeaderBinding::class.java to listOf(R.id.backImageView),
            LayoutNavigateBarBinding::class.java to listOf(R.id.cancelImageView, R.id.applyImageView),
            LayoutPaintNavigateBarBinding::class.java to listOf(R.id.cancelImageView, R.id.undoImageView, R.id.redoImageView, R.id.applyImageView),
            LayoutPaintBinding::class.java to listOf(R.id.eraseAllImageVIew, R.id.eraseAllLabelTextView),
            LayoutCommonEditorFooterBinding::class.java to listOf(R.id.printSettingImageView),
            LayoutEditImageBinding::class.java to listOf(R.id.closeImageView),
            LayoutStampBinding::class.java to listOf(R.id.closeStampImageView),
            LayoutSlideOutBinding::class.java to listOf(R.id.closeToolImageView),
            LayoutStampTextBinding::class.java to listOf(R.id.invertImageView),
            LayoutFrameBinding::class.java to listOf(R.id.deleteCustomFrameButton),
            LayoutEditFavoriteColorBinding::class.java to listOf(R.id.deleteButton),
            LayoutEditBackgroundBinding::class.java to listOf(R.id.deleteBackgroundPhotoButton),
            LayoutEditQrBinding::class.java to listOf(R.id.editUrlImageView),
            LayoutCommonConfirmBinding::class.java to listOf(R.id.confirmButton),
            LayoutCountSelectedPhotoBinding::class.java to listOf(R.id.backImageView, R.id.applyImageView, R.id.applyButton),
            ItemIndicatorBinding::class.java to listOf(R.id.preImageView, R.id.nextImageView),
            ItemImageSelectedBinding::class.java to listOf(R.id.removeImageView),
            ItemChangePaperBinding::class.java to listOf(R.id.navigate),
            ItemAddViewBinding::class.java to listOf(R.id.addLayoutImageView),
            ItemFrameCategoryBinding::class.java to listOf(R.id.noneImageView),
            ItemPhotoLocationBinding::class.java to listOf(R.id.showWebServiceImageView))
        val unseen = mutableListOf<String>()
        for ((bindingClass, ids) in controls) {
            val binding = bindingClass.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, FrameLayout(inflater.context), false) as ViewBinding
            (binding as? ViewDataBinding)?.executePendingBindings()
            for (id in ids) {
                val view = binding.root.findViewById<android.view.View>(id)
                val shown = when (view) {
                    is ImageView -> view.drawable?.current != null
                    is TextView -> view.text.isNotEmpty()
                    else -> false
                }
                if (!shown) unseen += "${bindingClass.simpleName}.${view.resources.getResourceEntryName(id)}"
            }
        }
        assertTrue(unseen.joinToString(), unseen.isEmpty())
    }

    private fun Any?.requireNotNull() = requireNotNull(this)
}
