/*
 * Implements many unrelated interfaces in one class, where the `tag` chosen at construction
 * decides behaviour in `a`, `j` and `toString`. Most other methods are fixed answers, no-ops, or
 * direct calls to the platform or a helper. The two secondary constructors set tag 16 and 19 and
 * ignore their arguments. The companion object holds static helpers and three shared instances.
 */
package app.media

import android.app.Application
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.databinding.c0_2
import androidx.databinding.z_2
import androidx.lifecycle.s1_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.q3_2
import app.camera2.e2_2
import app.camera2.l0_2
import app.camera2.n1_2
import app.camera2.y0_2
import app.flags.b0_2
import app.flags.w_2
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.ReferenceQueue
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import n0.b2_2
import x8.i0_2

open class TaggedFactory(@JvmField val tag: Int) : androidx.databinding.e_2, e3.b_2,
    c7.b_2, c7.d_2,
    o9.a_2, y5.a_2, e5.b_2,
    f5.a_2, e6.b_2, h5.r_2,
    j0.b_2, k5.g0_2, w_2
{
    constructor(owner: wb.f_2, options: g0.f_2) : this(16)

    constructor(imageCapture: y0_2) : this(19)

    // Builds a config for each of three priorities and passes it with `builder` to `i6.b_2`. It
    // throws `IllegalStateException` if `z5.d_2` has more constants than the map has keys, so any
    // constant added without its own entry is caught here.
    override fun get(): Any {
        val builder = b0_2(26)
        val backends: HashMap<z5.d_2, i6.c_2> = HashMap()
        @Suppress("UNCHECKED_CAST")
        val emptyPair = Collections.EMPTY_SET as Set<i6.d_2>
        if (emptyPair == null) {
            throw NullPointerException("Null flags")
        }
        backends[z5.d_2.DEFAULT] = i6.c_2(30000L, 86400000L, emptyPair)
        if (emptyPair == null) {
            throw NullPointerException("Null flags")
        }
        backends[z5.d_2.HIGHEST] = i6.c_2(1000L, 86400000L, emptyPair)
        if (emptyPair == null) {
            throw NullPointerException("Null flags")
        }
        // Only `VERY_LOW` gets a non-empty flag set, holding `DEVICE_IDLE` in an unmodifiable set.
        val pair = arrayOf(i6.d_2.DEVICE_IDLE)
        val flags = Collections.unmodifiableSet(HashSet(Arrays.asList(*pair)))
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        backends[z5.d_2.VERY_LOW] = i6.c_2(86400000L, 86400000L, flags)
        val priorities = z5.d_2.values()
        if (backends.keys.size < priorities.size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        val backends2: MutableMap<z5.d_2, i6.c_2> = HashMap()
        return i6.b_2(builder, backends)
    }

    override fun p(key: b5.f_2?): File? {
        return null
    }

    override fun f(key: b5.f_2?, writer: i0_2) {}

    override fun k(level: Int) {}

    override fun n() {}

    // Returns the Boolean read from `n3_2.a` for tag 28, and from `q3_2.a` for every other tag.
    override fun a(): Any {
        return when (tag) {
            28 -> {
                k3_2.y.x.x as l3_2
                n3_2.a.get() as Boolean
            }
            else -> {
                o3_2.y.x.x as p3_2
                q3_2.a.get() as Boolean
            }
        }
    }

    // `e` and `g` both allocate a new bitmap on every call.
    override fun e(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun g(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun h(bitmap: Bitmap) {
        // The bitmap is recycled right away rather than kept for reuse, so callers must not touch
        // it afterwards.
        bitmap.recycle()
    }

    override fun clear() {}

    @Throws(IOException::class)
    override fun o(extractor: MediaExtractor, uri: Any) {
        // `uri` must be an `AssetFileDescriptor` or the cast throws. Passing the offset and length
        // limits reading to that slice of the file.
        val fd = uri as AssetFileDescriptor
        extractor.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
    }

    override fun l(retriever: MediaMetadataRetriever, uri: Any) {
        val fd = uri as AssetFileDescriptor
        retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
    }

    override fun j(
        bindingComponent: androidx.databinding.b0_2,
        roots: Int,
        queue: ReferenceQueue<androidx.databinding.b0_2>
    ): c0_2 {
        // Tag 1 builds with `a0_2` and takes its `a`; every other tag builds with `z_2` plus an
        // extra argument of 1 and takes its `b`.
        return when (tag) {
            1 -> androidx.databinding.a0_2(bindingComponent, roots, queue).a
            else -> z_2(bindingComponent, roots, queue, 1).b
        }
    }

    override fun m(format: b2_2): Boolean {
        return false
    }

    override fun build(factory: h5.w_2): h5.q {
        return h5.y_2(factory.b(h5.g_2::class.java, InputStream::class.java), 1)
    }

    override fun i(): Any {
        return d5.a0_2()
    }

    // `c` compares the two values from `info`. Both 0 gives 0; a first value of 3 against 2, or 2
    // against 2, gives -1; 1 against 5 gives 1.
    override fun b(context: Context, apiKey: String, info: c7.b_2): c7.c_2 {
            val result = c7.c_2()
            result.a = info.d(context, apiKey)
            val atLeastRemote = info.c(context, apiKey, true)
            result.b = atLeastRemote
            result.c = when {
                result.a == 0 && atLeastRemote == 0 -> 0
                result.a >= atLeastRemote -> -1
                else -> 1
            }
            return result
    }

    override fun toString(): String {
        // Example: with tag 4 and a hash code of 255, the text starts `CreationExtras.Key@ff<`
        // followed by the name for `s1_2`.
        return when (tag) {
            4 -> "CreationExtras.Key@" + hashCode().toString(16) + "<" + kotlin.jvm.internal.t_2.a(s1_2::class.java).c() + ">"
            5 -> "CreationExtras.Key@" + hashCode().toString(16) + "<" + kotlin.jvm.internal.t_2.a(Application::class.java).c() + ">"
            6 -> "CreationExtras.Key@" + hashCode().toString(16) + "<" + kotlin.jvm.internal.t_2.a(String::class.java).c() + ">"
            else -> super.toString()
        }
    }

    override fun d(context: Context, name: String): Int {
        return c7.e_2.a(context, name)
    }

    override fun c(context: Context, name: String, rethrow: Boolean): Int {
        return c7.e_2.d(context, name, rethrow)
    }

    companion object {
        @JvmStatic
        fun createLine(xStart: Float, yStart: Float, xEnd: Float, yEnd: Float):
                Path{
            val path = Path()
            path.moveTo(xStart,yStart)
            path.lineTo(xEnd,yEnd)
            return path
        }

        @JvmStatic
        fun mapUseCaseType(useCase: e2_2): j0.d_2 {
            return when {
                useCase is n1_2 -> j0.d_2.PREVIEW
                useCase is y0_2 -> j0.d_2.IMAGE_CAPTURE
                useCase is l0_2 -> j0.d_2.IMAGE_ANALYSIS
                com.bumptech.glide.d_2.r(useCase) -> j0.d_2.VIDEO_CAPTURE
                useCase is b1.e_2 -> j0.d_2.STREAM_SHARING
                else -> j0.d_2.UNDEFINED
            }
        }

        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

        /**
         * These shared instances are created once and reused by every caller.
         */
        @JvmField
        val TAG_11: TaggedFactory = TaggedFactory(11)
        @JvmField
        val TAG_28: TaggedFactory = TaggedFactory(28)
        @JvmField
        val TAG_29: TaggedFactory = TaggedFactory(29)

    }

}
