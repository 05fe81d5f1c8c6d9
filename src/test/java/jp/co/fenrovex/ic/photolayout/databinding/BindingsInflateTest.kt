/*
 * Inflates the generated binding classes under Robolectric with the Theme_SPL theme and checks
 * them in two ways. The first test derives a binding class name from each R.layout field and calls
 * its static inflate(inflater, parent, false) by reflection. It collects every failure and
 * compares the success count with a fixed total. The second test inflates chosen layouts, runs
 * pending data bindings, and checks that listed views show a drawable, text or hint, or have a
 * non-empty TextView beside them. Both tests gather problems in a list and assert once at the end,
 * so one run reports all of them.
 */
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
        // The theme wrapper makes theme attributes used by the layouts resolve against Theme_SPL
        // during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        val failures = mutableListOf<String>()
        var inflated = 0
        // Reflection over R.layout's fields, each named after a layout resource.
        for (field in R.layout::class.java.fields.filter { it.name != "activity_main" }) {
            // For example, fragment_select_image splits into fragment, select, image, is
            // capitalised and joined into FragmentSelectImageBinding.
            val className = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            val bindingClass = try {
                Class.forName("jp.co.fenrovex.ic.photolayout.databinding.$className")
            } catch (_: ClassNotFoundException) {
                // Layouts without a binding class are skipped and not counted, so inflated counts
                // only layouts that have one.
                continue
            }
            try {
                // A FrameLayout parent with attachToParent false lets the root's layout params
                // resolve without adding the view anywhere.
                val binding = bindingClass.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, FrameLayout(inflater.context), false) as ViewBinding
                // A null root throws IllegalArgumentException, which lands in the catch below as a
                // failure.
                binding.root.requireNotNull()
                inflated++
            } catch (e: Exception) {
                // Method.invoke wraps inflate's exception in InvocationTargetException, so the
                // cause is reported when there is one.
                failures += "${field.name}: ${(e.cause ?: e)}"
            }
        }
        // The joined failures form the assertion message, so every broken layout is named in one
        // report.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        // Pins the number of bindings that inflated; adding or removing a layout that has a
        // binding changes it, and this number must follow.
        assertEquals(153, inflated)
    }

    /**
     * The screens' controls show once bound: each tappable picture has one in its normal (not pressed)
     * state (drawablePressed keeps the view's own picture for it), and each header title, button and
     * label has its words, each field its hint, or a label beside it. (The Preview's binding needs its
     * view model; its header is the Split Preview's.)
     */
    @Test
    fun controlsShowAPictureAndHeadersAndButtonsTheirWords() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        // Short names for the back and title ids that many of the headers below share.
        val back = R.id.backImageView
        val title = R.id.titleTextView
        // Maps each layout to the ids that must show something on their own; for example,
        // layout_count_selected_photo needs back, applyImageView and applyButton.
        val controls = mapOf(
            R.layout.layout_header to listOf(back),
            R.layout.layout_navigate_bar to listOf(R.id.cancelImageView, R.id.applyImageView),
            R.layout.layout_paint_navigate_bar to listOf(R.id.cancelImageView, R.id.undoImageView, R.id.redoImageView, R.id.applyImageView),
            R.layout.layout_paint to listOf(R.id.eraseAllImageVIew, R.id.eraseAllLabelTextView),
            R.layout.layout_common_editor_footer to listOf(R.id.printSettingImageView, R.id.printSettingTextView),
            R.layout.layout_edit_image to listOf(R.id.closeImageView),
            R.layout.layout_stamp to listOf(R.id.closeStampImageView),
            R.layout.layout_slide_out to listOf(R.id.closeToolImageView),
            R.layout.layout_stamp_text to listOf(R.id.invertImageView),
            R.layout.layout_frame to listOf(R.id.deleteCustomFrameButton),
            R.layout.layout_edit_favorite_color to listOf(R.id.deleteButton, R.id.applyForAllTextView),
            R.layout.layout_edit_background to listOf(R.id.deleteBackgroundPhotoButton, R.id.backgroundNoneImageView),
            R.layout.layout_edit_qr to listOf(R.id.editUrlImageView),
            R.layout.layout_edit_transparency to listOf(R.id.colorButton, R.id.transparentButton),
            R.layout.layout_tool_create_stamp to listOf(R.id.stampColorTextView, R.id.stampTextTextView, R.id.stampEdgeTextView),
            R.layout.layout_overcoat to listOf(R.id.overcoatNormalImageView),
            R.layout.layout_editor_adjust to listOf(R.id.brightnessButton, R.id.contrastButton, R.id.saturationButton, R.id.colorTemperatureButton),
            R.layout.layout_edit_border to listOf(R.id.borderRadioButton, R.id.cornerRadioButton),
            R.layout.layout_common_confirm to listOf(R.id.confirmButton),
            R.layout.accessory_view_skip_next_time to listOf(R.id.skipNextTimeTextView),
            R.layout.accessory_view_manual_input_password to listOf(R.id.passwordEditText),
            R.layout.accessory_view_input_password to listOf(R.id.passwordEditText, R.id.passwordConfirmEditText),
            R.layout.layout_count_selected_photo to listOf(back, R.id.applyImageView, R.id.applyButton),
            R.layout.item_indicator to listOf(R.id.preImageView, R.id.nextImageView),
            R.layout.item_image_selected to listOf(R.id.removeImageView),
            R.layout.item_change_paper to listOf(R.id.navigate),
            R.layout.item_add_view to listOf(R.id.addLayoutImageView),
            R.layout.item_frame_category to listOf(R.id.noneImageView),
            R.layout.item_decoration_setting_category to listOf(R.id.nextImageView),
            R.layout.item_photo_location to listOf(R.id.showWebServiceImageView, R.id.showWebServiceTextView),
            R.layout.fragment_calendar to listOf(R.id.hideImageView, R.id.previousMonthImageView, R.id.nextMonthImageView),
            R.layout.fragment_camera_capture to listOf(R.id.captureImageView, R.id.cameraSwitchImageView),
            R.layout.fragment_capture_stamp to listOf(R.id.captureImageView, R.id.cameraSwitchImageView),
            R.layout.fragment_custom_background to listOf(R.id.rotateButton, R.id.blurButton),
            R.layout.fragment_custom_frame to listOf(R.id.undoImageView, R.id.redoImageView, R.id.clearButton, R.id.shapeButton, R.id.sizeButton),
            R.layout.fragment_custom_stamp to listOf(back, R.id.cameraImageView, R.id.selectImageImageView, R.id.selectImageView, R.id.deleteImageView),
            R.layout.fragment_free_size to listOf(back, title, R.id.inputSizeTextView, R.id.settingPaperTextView, R.id.unitTextview,
                R.id.marginTextview, R.id.title2Textview, R.id.widthTextView, R.id.heightTextView),
            R.layout.fragment_home_menu to listOf(back, title),
            R.layout.fragment_paper_select to listOf(back, title),
            R.layout.fragment_print_history to listOf(back, title, R.id.deleteImageView),
            R.layout.fragment_print_setting to listOf(title),
            R.layout.fragment_print_setting_option to listOf(back),
            R.layout.fragment_printer_info to listOf(back, title, R.id.unregisterTextView, R.id.selectPrinterTextView),
            R.layout.fragment_printer_manual to listOf(R.id.preImageView, R.id.nextImageView),
            R.layout.fragment_register_printer to listOf(back, title, R.id.manualRegistrationButton),
            R.layout.fragment_select_image to listOf(back, title, R.id.calendarImageView, R.id.calendarTextView, R.id.deselectAllTextView,
                R.id.selectSourcePhotoTextView, R.id.registerNewLayoutTextView, R.id.selectImageNoImageTextView),
            R.layout.fragment_select_image_location to listOf(back, title, R.id.getImageFromGooglePhotosBtn),
            R.layout.fragment_select_printer to listOf(back, title),
            R.layout.fragment_split_preview to listOf(back, title, R.id.shareImageView),
            R.layout.fragment_stamp to listOf(R.id.closeImageView),
            R.layout.fragment_stamp_preview to listOf(back, R.id.undoImageView, R.id.redoImageView),
            R.layout.fragment_text_file to listOf(back, R.id.ageVerificationTextView),
            R.layout.fragment_update_firmware to listOf(R.id.nextButton, R.id.showFirmChangesButton),
            R.layout.fragment_zoom_image to listOf(R.id.hideImageView, R.id.previousImageImageView, R.id.nextImageImageView),
        )
        // Controls whose word is a label beside them, in the same parent.
        val labelled = mapOf(
            R.layout.layout_text_tool_bar to listOf(R.id.keyboardImageView, R.id.textColorImageView, R.id.textStyleImageView, R.id.textBackgroundImageView),
            R.layout.fragment_custom_stamp to listOf(back, R.id.deleteImageView),
        )
        // Entries are layout.id, with " (no label)" added for the labelled check.
        val unseen = mutableListOf<String>()
        // Adding two key sets gives their union, so fragment_custom_stamp, which is in both maps,
        // is inflated once and gets both checks.
        for (layout in controls.keys + labelled.keys) {
            // The class name comes from the resource entry name, derived the same way as in the
            // first test.
            val name = inflater.context.resources.getResourceEntryName(layout)
            val className = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            // There is no try here: a missing class or a failing inflate stops the whole test at
            // once, unlike the first test.
            val binding = Class.forName("jp.co.fenrovex.ic.photolayout.databinding.$className")
                .getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, FrameLayout(inflater.context), false) as ViewBinding
            (binding as? ViewDataBinding)?.executePendingBindings()
            // executePendingBindings, run just above for data bindings, applies binding
            // expressions, so text set through them is in place before these checks.
            for (id in controls[layout].orEmpty()) {
                // An ImageView counts when its drawable's current state is non-null. For a state
                // list that is the drawable for the unpressed state. A TextView counts when its
                // text or hint is non-empty. Any other class, or a missing id (null), falls to
                // false.
                val shown = when (val view = binding.root.findViewById<android.view.View>(id)) {
                    is ImageView -> view.drawable?.current != null
                    is TextView -> view.text.isNotEmpty() || !view.hint.isNullOrEmpty()
                    else -> false
                }
                // For example, fragment_select_image.calendarImageView is recorded when that view
                // shows nothing.
                if (!shown) unseen += "$name.${inflater.context.resources.getResourceEntryName(id)}"
            }
            for (id in labelled[layout].orEmpty()) {
                // Casts the parent to ViewGroup. The label may be any child TextView with text,
                // including the view itself if it is a non-empty TextView.
                val parent = binding.root.findViewById<android.view.View>(id).parent as android.view.ViewGroup
                // any over the parent's children is false for a parent with no TextView children,
                // so such a view is recorded as having no label.
                val label = (0 until parent.childCount).any { (parent.getChildAt(it) as? TextView)?.text?.isNotEmpty() == true }
                if (!label) unseen += "$name.${inflater.context.resources.getResourceEntryName(id)} (no label)"
            }
        }
        // The joined list of unseen controls is the failure message.
        assertTrue(unseen.joinToString(), unseen.isEmpty())
    }

    /**
     * Extension form of requireNotNull for a nullable receiver; a null receiver throws
     * IllegalArgumentException.
     */
    private fun Any?.requireNotNull() = requireNotNull(this)
}
