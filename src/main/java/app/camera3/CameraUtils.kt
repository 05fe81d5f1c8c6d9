/*
 * Groups unrelated stateless helpers. They cover string concatenation into new or caller-supplied
 * builders, resource lookups through three resource holders, and building surface-combination
 * lists. There is also a hash step, a mode check, map and log helpers, and shutdown of a closeable
 * or an executor. The helpers share no state; builders, lists and maps passed in are changed in
 * place.
 */
package app.camera3

import android.database.Cursor
import android.util.Log

import appgraph.CameraAppGraph
import appgraph.GraphRequest

import boxing.IntBoxes

import com.google.android.gms.internal.measurement.nb_2

import core.SurfaceCombo
import core.SurfaceKind
import core.SurfaceOptions
import core.SurfaceSize

import graph.GraphTask

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.Gen1QXResources
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.Gen2CPResources
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.Gen2QXResources

import messaging.MessageSink

import provision.Providers
import provision.ValueProvider

import surfaces.SurfaceEntries

object CameraUtils {
    /**
     * Modes 1 to 3 give false and 4 or 5 give true. Any other value, including 0, throws
     * NullPointerException.
     */
    fun isValidMode(mode: Int): Boolean = when (mode) {
        1, 2, 3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }

    /**
     * Adds the Boolean's hash (1231 for true, 1237 for false) to baseHash before multiplying. For
     * example, baseHash 0, prime 31 and true give 31 * 1231 = 38161. Int overflow wraps without
     * error.
     */
    fun hashCombine(baseHash: Int, prime: Int, nullable: Boolean): Int {
        val contribution = nullable.hashCode()
        return prime * (baseHash + contribution)
    }

    /**
     * Appends to the caller's builder and returns its whole contents, not just the newly appended
     * text.
     */
    fun appendLabelAndValue(value: Int, label: String, sb: StringBuilder): String {
        sb.append(label)
        sb.append(value)
        return sb.toString()
    }

    fun concatThree(a: String, b: String, c: String): String {
        val sb = StringBuilder()
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    fun appendThree(a: String, b: String, c: String, sb: StringBuilder): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    /**
     * expression is ignored; the string comes only from resId through the holder's context.
     */
    fun getGen1QXString(
        resources: Gen1QXResources,
        resId: Int,
        expression: String,
    ): String {
        val context = resources.context
        return context.getString(resId)
    }

    /**
     * As in getGen1QXString, expression is ignored and only resId is looked up.
     */
    fun getGen2CPString(
        resources: Gen2CPResources,
        resId: Int,
        expression: String,
    ): String {
        val context = resources.context
        return context.getString(resId)
    }

    /**
     * As in getGen1QXString, expression is ignored and only resId is looked up.
     */
    fun getGen2QXString(
        resources: Gen2QXResources,
        resId: Int,
        expression: String,
    ): String {
        val context = resources.context
        return context.getString(resId)
    }

    /**
     * Puts a between b and c. For example, a = 5, b = "id=" and c = ";" give "id=5;".
     */
    fun buildStringBuilder(a: Int, b: String, c: String): StringBuilder {
        return StringBuilder(b).append(a).append(c)
    }

    /**
     * Adds one default-option entry to entries and appends next (not entries) to output. It then
     * returns a new SurfaceCombo for the caller to fill next.
     */
    fun appendToList(
        kind: SurfaceKind,
        size: SurfaceSize,
        entries: SurfaceCombo,
        output: ArrayList<SurfaceCombo>,
        next: SurfaceCombo,
    ): SurfaceCombo {
        entries.add(SurfaceEntries.create(kind, size, SurfaceOptions.DEFAULT))
        output.add(next)
        return SurfaceCombo()
    }

    fun createRequestTask(
        builder: CameraAppGraph,
        continuation: GraphRequest,
        frameCount: Int,
    ): ValueProvider {
        // frameCount and the fixed 6 go to GraphTask, and the task is wrapped in a ValueProvider
        // through Providers.of.
        val task = GraphTask(frameCount, 6, builder, continuation)
        return Providers.of(task)
    }

    fun logDebug(value: Int, prefix: String, tag: String) {
        val sb = StringBuilder(prefix)
        sb.append(value)
        Log.d(tag, sb.toString())
    }

    fun putIntPair(
        firstValue: Int,
        map: HashMap<String, Any?>,
        firstKey: String,
        secondValue: Int,
        secondKey: String,
    ) {
        // Both ints are boxed through IntBoxes. A repeated key overwrites, so if firstKey equals
        // secondKey only secondValue remains.
        map[firstKey] = IntBoxes.box(firstValue)
        map[secondKey] = IntBoxes.box(secondValue)
    }

    fun closeQuietly(closeable: Cursor) {
        if (closeable !is AutoCloseable) {
            // Anything that is not closeable must be an executor, which is shut down and awaited
            if (closeable !is ExecutorService) {
                throw IllegalArgumentException()
            }
            // The shared common pool is never shut down. Any other executor is shut down and
            // awaited unless it has already terminated.
            if (closeable !== ForkJoinPool.commonPool()) {
                var alreadyTerminated: Boolean = closeable.isTerminated
                if (!alreadyTerminated) {
                    closeable.shutdown()
                    var interruptedState = false
                    while (!alreadyTerminated) {
                        try {
                            // Waits in one-day steps until termination. The first interrupt
                            // escalates to shutdownNow; later interrupts are swallowed and waiting
                            // continues.
                            alreadyTerminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (ex: InterruptedException) {
                            if (!interruptedState) {
                                closeable.shutdownNow()
                                interruptedState = true
                            }
                        }
                    }
                    if (interruptedState) {
                        // Restores the interrupt flag cleared by the caught InterruptedException
                        // so callers can still observe it.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            return
        }
        closeable.close()
    }

    /**
     * Unlike appendThree, this returns nothing and joins the three strings in a temporary builder
     * before appending them to output.
     */
    fun appendConcat(a: String, b: String, c: String, output: StringBuilder) {
        val sb = StringBuilder()
        sb.append(a)
        sb.append(b)
        sb.append(c)
        output.append(sb.toString())
    }

    fun postMessage(message: String, continuation: MessageSink) {
        // Wraps the message in nb_2 with the fixed value 3 before posting it to the sink.
        continuation.post(nb_2(message, 3))
    }

    fun addTwoEntries(
        firstKind: SurfaceKind,
        firstSize: SurfaceSize,
        entries: SurfaceCombo,
        secondKind: SurfaceKind,
        secondSize: SurfaceSize,
    ) {
        // Both entries use default options and are added in argument order, first then second.
        entries.add(SurfaceEntries.create(firstKind, firstSize, SurfaceOptions.DEFAULT))
        entries.add(SurfaceEntries.create(secondKind, secondSize, SurfaceOptions.DEFAULT))
    }
}
