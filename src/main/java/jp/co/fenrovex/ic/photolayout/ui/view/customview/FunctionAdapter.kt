/*
 * Implements one two-argument callback whose branch is picked by kind, with target holding that
 * branch's fixed input. Kind 0 forwards to FreeSizeLayoutView. Kinds 1 and 2 search a text from a
 * start index and return a position paired with a length, or null. Any other kind checks one
 * context element against a collector's context and returns an updated count.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import callbacks.p_2
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import oc.c_2
import rc.j_2
import rc.r_2
import ub.g_2
import uc.d1_2
import uc.o1_2
import uc.o_2
import uc.x_2
import vb.k_2
import yb.f_2
import yc.u_2

// Two-argument callback whose behaviour is selected by [kind].
public class FunctionAdapter(@JvmField val kind: Int, @JvmField val target: Any?) : p_2 {
    override fun invoke(a: Any?, b: Any?): Any? {
        return when (this.kind) {
            0 -> {
                // A ClassCastException is thrown if target, a or b are not of the expected types;
                // the result is whatever onSimpleImageChanged returns.
                FreeSizeLayoutView.onSimpleImageChanged(target as FreeSizeLayoutView, a as SimplePhotoImageView, b as Size)
            }
            1 -> {
                // Next occurrence of any delimiter character, paired with its length
                val delimiters = this.target as CharArray
                val text = a as CharSequence
                val startIndex = b as Int
                // A negative result from j_2.a0 means no match and gives null; otherwise the
                // paired length is 1, since each delimiter is a single character.
                j_2.a0(text, delimiters, startIndex, false).let { if (it >= 0) g_2(it, 1) else null }
            }
            2 -> {
                // Next occurrence of any delimiter string, paired with the matched delimiter's length
                val delimiters = this.target as List<String>
                val text = a as CharSequence
                var startIndex = b as Int
                when {
                    // A single delimiter skips the scan loop and uses j_2.Z instead.
                    delimiters.size == 1 -> {
                        val delimiter = k_2.k0(delimiters) as String
                        j_2.Z(text, delimiter, startIndex, 4).let { if (it >= 0) g_2(it, delimiter) else null }
                    }
                    else -> {
                        // A negative start is clamped to 0 before the scan.
                        if (startIndex < 0) { startIndex = 0 }
                        c_2(startIndex, text.length, 1).let { indices ->
                            val step = indices.C
                            val last = indices.y

                            // The scan runs only when the range from startIndex to last is
                            // non-empty in the direction of step; otherwise the result is null.
                            if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                while (true) {
                                    // At each index the first matching delimiter in list order
                                    // wins: with ["ab", "a"] and text "xab" from 0, index 1 picks
                                    // "ab", so the final pair is (1, 2), not (1, 1).
                                    val delimiter = if (text is String) {
                                        delimiters.firstOrNull { r_2.M(0, startIndex, it.length, it, text, false) }
                                    } else {
                                        delimiters.firstOrNull { j_2.g0(it, 0, text, startIndex, it.length, false) }
                                    }
                                    if (delimiter != null) {
                                        return@let g_2(startIndex, delimiter)
                                    }
                                    // The loop stops after testing last, which leaves null.
                                    if (startIndex == last) break else startIndex += step
                                }
                            }
                            null
                        }
                    }
                }?.let { g_2(it.x, (it.y as String).length) }
            }
            else -> {
                // Counts context elements shared with the collector's context and
                // rejects emissions coming from a different coroutine
                val collector = target as u_2
                var count = a as Int
                val element = b as f_2
                val key = element.key
                // This is the collector's element for the same key; it is compared below by
                // identity.
                val collectElement = collector.y.B(key)
                if (key === x_2.y) {
                    val collectJob = collectElement as d1_2?
                    var job = element as d1_2?
                    while (job != null && job !== collectJob && job is zc.r_2) {
                        job = (o1_2.y.get(job) as o_2?)?.parent
                    }
                    if (job !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                "$job, expected child of $collectJob" +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A matching job adds to the count only when the collector has a job.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // A mismatched element sets Int.MIN_VALUE, which stays negative after further
                    // increments.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
        }
    }
}
