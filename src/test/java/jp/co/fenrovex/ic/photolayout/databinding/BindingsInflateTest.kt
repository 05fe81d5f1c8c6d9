package jp.co.fenrovex.ic.photolayout.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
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

    private fun Any?.requireNotNull() = requireNotNull(this)
}
