/*
 * Top-level helpers that attach suppressed exceptions, lazily create shared executors, load color
 * state lists and drawables through a theme-aware cache, start camera provider initialization,
 * read SQLite change counts, wrap sockets with timeouts and encode durations into a long. The four
 * executor getters (e, l, m, q) each create one instance on first use under a class lock and reuse
 * it afterwards. Drawable loading runs i, then p, then h, and i turns off the themed path for good
 * through a_3. Color state lists are cached under ResourceCaches.colorStateCacheLock. Durations
 * from u and v have the low bit clear, while those from f have it set.
 */
@file:JvmName("g_2")

package com.bumptech.glide

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import asyncfn.AsyncFunctionAdapter
import builders.GrowableList
import callbacks.ProviderCallback
import camera.CameraInstance
import com.google.common.util.concurrent.ListenableFuture
import concurrent.FutureBase
import concurrent.ImmediateExecutor
import concurrent.RejectionPropagatingExecutor
import core.CameraProviderState
import core.CameraTask
import devicecompat.DeviceIds
import executors.AuxiliaryExecutor
import executors.BackgroundExecutor
import executors.InlineExecutor
import executors.LooperExecutor
import executors.MainExecutorHolder
import functions.FunctionAdapter
import futures.CallbackListener
import futures.ChainedFuture
import futures.FutureOps
import futures.TransformingFuture
import imaging.ImageReaderProxy
import mapping.ProviderMapper
import navigation.Navigation
import provider.CameraProvider
import provider.DeviceScope
import provider.DeviceScopes
import provider.InitTask
import rescache.ColorStateListEntry
import rescache.ColorStateListInflater
import rescache.ColorStateListKey
import rescache.ResourceCaches
import sdkinfo.ApiLevel
import sockets.SocketLogging
import sockets.SocketTimeout
import sockets.TimeoutSink
import sockets.TimeoutSource
import sqlite.DbConnection
import startup.StartupToken
import text.TextSearch
import throwablecompat.ThrowableMethods
import timing.DurationAssertions
import timing.DurationState
import timing.TimeScale
import widget.DrawableManager
import wrappers.FunctionWrapper
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.net.Socket
import java.util.Collections
import java.util.concurrent.Executor
import java.util.logging.Logger

/**
 * Starts true and is set to false by i after a NoClassDefFoundError, so every later call skips the
 * themed path; it is volatile so other threads see that change.
 */
@JvmField
@Volatile
var a_3 = true

/**
 * Does nothing when both arguments are the same object, because Throwable.addSuppressed rejects
 * self-suppression. A null API level counts as a new platform, and on old platforms nothing is
 * attached if ThrowableMethods.addSuppressed is null.
 */
fun a(throwable: Throwable, exception: Throwable) {
    if (throwable !== exception) {
        val sdkInt = ApiLevel.value
        if (sdkInt == null || sdkInt >= 19) {
            throwable.addSuppressed(exception)
        } else {
            // Older platforms reach addSuppressed only through reflection.
            val method: Method? = ThrowableMethods.addSuppressed
            if (method != null) {
                method.invoke(throwable, exception)
            }
        }
    }
}

/**
 * Marks the list read-only after checkMutable and returns the shared GrowableList.EMPTY in place
 * of a list of length 0.
 */
fun b(list: GrowableList): GrowableList {
    list.checkMutable()
    list.readOnly = true
    return if (list.length > 0) list else GrowableList.EMPTY
}

fun c(width: Int, height: Int, format: Int, maxImages: Int): ImageReaderProxy {
    return ImageReaderProxy(ImageReader.newInstance(width, height, format, maxImages))
}

fun d(): GrowableList = GrowableList(10)

/**
 * Double-checked lazy singleton: the null check inside the lock stops two threads that both saw
 * null from each building an instance. l, m and q follow the same pattern.
 */
fun e(): InlineExecutor {
    if (InlineExecutor.instance != null) {
        return InlineExecutor.instance
    } else {
        synchronized(InlineExecutor::class.java) {
            if (InlineExecutor.instance == null) {
                InlineExecutor.instance = InlineExecutor(0)
            }
        }
        return InlineExecutor.instance
    }
}

/**
 * Doubles the value and sets the low bit, so f(5) returns 11; results are odd, unlike the shifted
 * values from u and v.
 */
fun f(duration: Long): Long {
    // Reads kept for their class-initialization side effects.
    DurationState.initFlag
    DurationAssertions.flag
    // Shifts the value left and sets the low bit as a marker.
    return duration + duration + 1
}

/**
 * Looks up a cache keyed by resources plus theme, then by resId, and returns a valid hit. On a
 * miss it resolves the value, inflates XML for non-color types and caches any success. Otherwise
 * it falls back to Resources.getColorStateList.
 */
fun g(context: Context, resId: Int): ColorStateList? {
    val resources: Resources = context.getResources()
    val theme: Resources.Theme? = context.getTheme()
    val key: ColorStateListKey = ColorStateListKey(resources, theme)
    val lock: Any = ResourceCaches.colorStateCacheLock

    val cachedList = synchronized(lock) {
        val entries = ResourceCaches.colorStateCaches.get(key)
        val sparseArray = entries as? SparseArray<ColorStateListEntry>
        if (sparseArray != null && sparseArray!!.size() > 0) {
            val entry = sparseArray!!.get(resId)
            if (entry != null) {
                // An entry is valid only when its configuration equals the current one and its
                // theme hash matches, with a null theme matching hash 0. For example, an entry
                // stored with theme A and read with theme B is removed and yields null, so it is
                // rebuilt.
                if (entry!!.configuration != resources.getConfiguration() || !((theme == null && entry!!.themeHash == 0) || (theme != null && entry!!.themeHash == theme.hashCode()))) {
                    sparseArray!!.remove(resId)
                    null
                } else {
                    entry!!.value
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    if (cachedList != null) {
        return cachedList
    }

    // Reuses one TypedValue per thread instead of allocating one on each call; passing true to
    // getValue follows references to the final value.
    val threadLocal = ResourceCaches.tempTypedValue
    var typedValue = threadLocal.get()
    if (typedValue == null) {
        typedValue = TypedValue()
        threadLocal.set(typedValue)
    }

    resources.getValue(resId, typedValue, true)

    val valueType = typedValue.type
    var colorStateList: android.content.res.ColorStateList?
    colorStateList =
        // Color values (types 28..31) are left to the framework.
        if (valueType < 28 || valueType > 31) {
            val xml = resources.getXml(resId)
            try {
                ColorStateListInflater.createFromXml(resources, xml, theme)
            } catch (e: Exception) {
                // A failed inflation leaves colorStateList null, so the framework lookup below
                // handles it.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                null
            }
        } else {
            null
        }

    if (colorStateList != null) {
        val cacheLock = ResourceCaches.colorStateCacheLock
        // The lock is taken again only to store the result, so inflation runs outside the lock; if
        // two threads inflate the same id, the later append replaces the earlier entry.
        synchronized(cacheLock) {
            val caches = ResourceCaches.colorStateCaches
            val existing = caches.get(key)
            var sparseArray2 = existing as? SparseArray<ColorStateListEntry>
            if (sparseArray2 == null) {
                sparseArray2 = SparseArray<ColorStateListEntry>()
                caches.put(key, sparseArray2)
            }
            sparseArray2?.append(
                resId,
                ColorStateListEntry(colorStateList, key!!.resources.getConfiguration(), theme)
            )
        }
    } else {
        // Reached for color types 28..31 and for failed inflation; this result is not cached.
        colorStateList = resources.getColorStateList(resId, theme)
    }

    return colorStateList
}

fun h(context: Context, resId: Int): Drawable? {
    return DrawableManager.get().getDrawable(context, resId)
}

/**
 * Tries p while a_3 is true. A NoClassDefFoundError turns that path off for good, an
 * IllegalStateException is retried with resourceContext.getDrawable when the two contexts'
 * packages differ and is rethrown otherwise, and NotFoundException falls through. The plain lookup
 * uses the given theme or the resource context's theme.
 */
fun i(context: Context, resourceContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    var enabled = false

    try {
        enabled = a_3
        if (enabled) {
            return p(resourceContext, resId, theme)
        }
    } catch (e: NoClassDefFoundError) {
        a_3 = false
    } catch (e: IllegalStateException) {
        if (context.getPackageName() != resourceContext.getPackageName()) {
            return resourceContext.getDrawable(resId)
        }
        throw e
    } catch (e: Resources.NotFoundException) {
        // Falls through to the plain resource lookup below.
    }

    val theme1 = theme ?: resourceContext.getTheme()
    val resources = resourceContext.getResources()
    // Read kept for its class-initialization side effect.
    ResourceCaches.tempTypedValue
    return resources.getDrawable(resId, theme1)
}

/**
 * Under the provider state lock it binds the state to a per-device scope and reuses
 * state.initFuture if one exists. Otherwise it chains the previous future into a camera task and
 * then an init task, stores the result, attaches a callback listener and wraps it with
 * FutureOps.nonCancellationPropagating. The returned future maps the init result through
 * ProviderMapper.
 */
fun j(context: Context): TransformingFuture {
    val state: CameraProviderState = CameraProvider.instance.state
    val future: ListenableFuture<*>? = synchronized(state.lock) {
        // Read kept for its class-initialization side effect.
        StartupToken.value
        // Below API 34 the id is always 0, so every context shares one scope.
        val deviceId = if (Build.VERSION.SDK_INT >= 34) DeviceIds.getDeviceId(context) else 0
        val scopes = DeviceScopes.byDeviceId
        // The scopes map has its own lock, taken inside state.lock, which gives a fixed lock order
        // of state first, then scopes.
        val scope = synchronized(scopes) {
            var existing = scopes.get(deviceId)
            if (existing == null) {
                existing = DeviceScope()
                scopes.put(deviceId, existing)
            }
            existing as DeviceScope
        }
        state.deviceScope = scope
        var initFuture: ListenableFuture<*>? = state.initFuture as ChainedFuture?
        if (initFuture == null) {
            val camera = CameraInstance(context, null)
            val previous = state.previousFuture as ListenableFuture<*>?
            val previousChain = if (previous is ChainedFuture) previous else ChainedFuture(previous)
            val cameraTask = CameraTask(7, camera)
            val started = FutureOps.transformAsync(previousChain, AsyncFunctionAdapter(9, cameraTask), e())
            val initTask = InitTask(state, camera, context, 0)
            val initAdapter = AsyncFunctionAdapter(10, initTask)
            val initExecutor = e()
            val initialized: ChainedFuture = FutureOps.transformAsync(started, FunctionAdapter(8, initAdapter), initExecutor)
            // Stored before the lock is released, so later calls reuse this chain instead of
            // starting a second initialization.
            state.initFuture = initialized
            val callback = ProviderCallback(19, state)
            val callbackExecutor = e()
            initialized.addListener(CallbackListener(0, initialized, callback), callbackExecutor)
            initFuture = FutureOps.nonCancellationPropagating(initialized)
        }
        initFuture
    }
    val mapper = ProviderMapper(2)
    val mapperWrapper = FunctionWrapper(19, mapper)
    val resultExecutor = e()
    return FutureOps.transformAsync(future, FunctionAdapter(8, mapperWrapper), resultExecutor)
}

/**
 * SQLite's changes() gives the number of rows changed by the most recent INSERT, UPDATE or DELETE
 * on this connection. The statement goes to e_2.j with the thrown error on failure, before it is
 * rethrown, or with null on success; the long is narrowed with toInt.
 */
fun k(connection: DbConnection): Int {
    val statement = connection.prepare("SELECT changes()")
    val changes: Long

    try {
        statement.step()
        changes = statement.getLong(0)
    } catch (throwable: Throwable) {
        try {
            throw throwable
        } finally {
            e_2.j(statement, throwable)
        }
    }
    e_2.j(statement, null)
    return changes.toInt()
}

fun l(): BackgroundExecutor {
    if (BackgroundExecutor.instance != null) {
        return BackgroundExecutor.instance
    } else {
        synchronized(BackgroundExecutor::class.java) {
            if (BackgroundExecutor.instance == null) {
                BackgroundExecutor.instance = BackgroundExecutor(0)
            }
        }
        return BackgroundExecutor.instance
    }
}

fun m(): AuxiliaryExecutor {
    if (AuxiliaryExecutor.instance != null) {
        return AuxiliaryExecutor.instance
    } else {
        synchronized(AuxiliaryExecutor::class.java) {
            if (AuxiliaryExecutor.instance == null) {
                AuxiliaryExecutor.instance = AuxiliaryExecutor()
            }
        }
        return AuxiliaryExecutor.instance
    }
}

/**
 * Returns true only when the error has a cause and its message contains "getsockname failed".
 */
fun n(error: java.lang.AssertionError): Boolean {
    val logger: Logger = SocketLogging.logger
    return error.cause != null && error.message != null && TextSearch.contains(error.message!!, "getsockname failed")
}

/**
 * Returns an immutable one-element list; a null argument becomes a list holding null.
 */
fun o(o: Any?): List<*> {
    val singletonList: List<*> = Collections.singletonList(o)
    return singletonList
}

/**
 * With a theme, wraps the context so h resolves the drawable against that theme and its resources'
 * configuration; without one the context is used as is.
 */
fun p(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    var context: Context = context
    if (theme != null) {
        val contextThemeWrapper = ThemedContextWrapper(context)
        contextThemeWrapper.themeOverride = theme
        contextThemeWrapper.applyOverrideConfiguration(theme.getResources().getConfiguration())

        context = contextThemeWrapper
    }

    return h(context, resId)
}

fun q(): LooperExecutor {
    if (MainExecutorHolder.instance != null) {
        return MainExecutorHolder.instance
    } else {
        synchronized(MainExecutorHolder::class.java) {
            if (MainExecutorHolder.instance == null) {
                MainExecutorHolder.instance = LooperExecutor(Handler(Looper.getMainLooper()))
            }
        }
        return MainExecutorHolder.instance
    }
}

/**
 * ImmediateExecutor.INSTANCE is returned unchanged; any other executor is wrapped together with
 * the callback.
 */
fun r(executor: Executor, callback: FutureBase): Executor {
    return if (executor === ImmediateExecutor.INSTANCE) {
        executor
    } else {
        RejectionPropagatingExecutor(executor, callback)
    }
}

@Throws(IOException::class)
fun s(socket: Socket): TimeoutSink {
    val logger: Logger = SocketLogging.logger
    val timeout = SocketTimeout(socket)
    val outputStream: OutputStream = socket.getOutputStream()
    val sink = TimeoutSink(outputStream, timeout)
    return TimeoutSink(timeout, sink)
}

@Throws(IOException::class)
fun t(socket: Socket): TimeoutSource {
    val logger: Logger = SocketLogging.logger
    val timeout = SocketTimeout(socket)
    val inputStream: InputStream = socket.getInputStream()
    val source = TimeoutSource(1, inputStream, timeout)
    return TimeoutSource(0, timeout, source)
}

/**
 * Units up to SECONDS are converted straight to nanoseconds and shifted left, leaving the low bit
 * clear; for example, if h_2.f yields 1000 the result is 2000. Larger units go through v, which
 * checks the range first.
 */
fun u(amount: Int, unit: TimeScale): Long {
    if (unit.compareTo(TimeScale.SECONDS) <= 0) {
        val nanos = h_2.f(amount.toLong(), unit, TimeScale.NANOSECONDS) shl 1
        // Reads kept for their class-initialization side effects.
        DurationState.initFlag
        DurationAssertions.flag
        return nanos
    } else {
        val value = amount.toLong()
        return v(value, unit)
    }
}

/**
 * maxValue is the constant below, converted by h_2.f into timeUnit. Durations within plus or minus
 * maxValue become shifted nanoseconds; larger ones become milliseconds, are coerced by
 * Navigation.coerceMillis and are encoded by f with the low bit set.
 */
fun v(duration: Long, timeUnit: TimeScale): Long {
    val nanosUnit: TimeScale = TimeScale.NANOSECONDS
    val maxValue: Long = h_2.f(4611686018426999999L, nanosUnit, timeUnit)
    if (duration in -maxValue..maxValue) {
        val nanos = h_2.f(duration, timeUnit, nanosUnit) shl 1
        // Reads kept for their class-initialization side effects.
        DurationState.initFlag
        DurationAssertions.flag
        return nanos
    } else {
        val millisUnit: TimeScale = TimeScale.MILLISECONDS
        val millis = millisUnit.javaUnit.convert(duration, timeUnit.javaUnit)
        return f(Navigation.coerceMillis(millis))
    }
}
