package jp.co.fenrovex.ic.photolayout.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import jp.co.fenrovex.ic.photolayout.R
import org.junit.Assert.assertEquals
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
     * The screens' controls show once bound: each tappable picture has one in its normal (not
     * pressed) state, next to the pressed picture its binding adds, and each header title and
     * button has its words. (The Preview's binding needs its view model; its header is the Split
     * Preview's.)
     */
    @Test
    fun fragmentControlsShowAPictureAndHeadersAndButtonsTheirWords() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        val back = R.id.backImageView
        val pictures = mapOf(
            R.layout.fragment_calendar to listOf(R.id.hideImageView, R.id.previousMonthImageView, R.id.nextMonthImageView),
            R.layout.fragment_camera_capture to listOf(R.id.captureImageView, R.id.cameraSwitchImageView),
            R.layout.fragment_capture_stamp to listOf(R.id.captureImageView, R.id.cameraSwitchImageView),
            R.layout.fragment_custom_frame to listOf(R.id.undoImageView, R.id.redoImageView, R.id.clearButton),
            R.layout.fragment_custom_stamp to listOf(back, R.id.cameraImageView, R.id.selectImageImageView, R.id.selectImageView, R.id.deleteImageView),
            R.layout.fragment_free_size to listOf(back),
            R.layout.fragment_home_menu to listOf(back),
            R.layout.fragment_paper_select to listOf(back),
            R.layout.fragment_print_history to listOf(back, R.id.deleteImageView),
            R.layout.fragment_print_setting_option to listOf(back),
            R.layout.fragment_printer_info to listOf(back),
            R.layout.fragment_printer_manual to listOf(R.id.preImageView, R.id.nextImageView),
            R.layout.fragment_register_printer to listOf(back),
            R.layout.fragment_select_image to listOf(back, R.id.calendarImageView),
            R.layout.fragment_select_image_location to listOf(back),
            R.layout.fragment_select_printer to listOf(back),
            R.layout.fragment_split_preview to listOf(back, R.id.shareImageView),
            R.layout.fragment_stamp to listOf(R.id.closeImageView),
            R.layout.fragment_stamp_preview to listOf(back, R.id.undoImageView, R.id.redoImageView),
            R.layout.fragment_text_file to listOf(back),
            R.layout.fragment_zoom_image to listOf(R.id.hideImageView, R.id.previousImageImageView, R.id.nextImageImageView),
        )
        val words = mapOf(
            R.layout.fragment_home_menu to listOf(R.id.titleTextView),
            R.layout.fragment_paper_select to listOf(R.id.titleTextView),
            R.layout.fragment_print_history to listOf(R.id.titleTextView),
            R.layout.fragment_printer_info to listOf(R.id.titleTextView),
            R.layout.fragment_register_printer to listOf(R.id.titleTextView, R.id.manualRegistrationButton),
            R.layout.fragment_select_image to listOf(R.id.titleTextView),
            R.layout.fragment_select_printer to listOf(R.id.titleTextView),
            R.layout.fragment_split_preview to listOf(R.id.titleTextView),
            R.layout.fragment_update_firmware to listOf(R.id.nextButton),
        )
        val missing = mutableListOf<String>()
        for (layout in pictures.keys + words.keys) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, FrameLayout(inflater.context), false)
            binding.executePendingBindings()
            val name = inflater.context.resources.getResourceEntryName(layout)
            pictures[layout].orEmpty().map { binding.root.findViewById<ImageView>(it) }
                .filter { it.drawable?.current == null }
                .forEach { missing += "$name: picture of ${it.resources.getResourceEntryName(it.id)}" }
            words[layout].orEmpty().map { binding.root.findViewById<TextView>(it) }
                .filter { it.text.isNullOrEmpty() }
                .forEach { missing += "$name: words of ${it.resources.getResourceEntryName(it.id)}" }
        }
        assertEquals(missing.joinToString("\n"), 0, missing.size)
    }

    private fun Any?.requireNotNull() = requireNotNull(this)
}
