/*
 * Reads notification parameters out of a Bundle and also serves as a general adapter: each
 * instance holds an Int kind and an untyped target, and each interface method casts target to the
 * type it needs. The Bundle readers all go through getParam, which resolves "gcm.n." keys with a
 * fallback to the "gcm.notification." form; typed readers then parse booleans, ints, longs, JSON
 * arrays, light settings, vibrate timings and localized strings, returning null and logging on bad
 * input. The other methods set up a camera preview surface on the main thread, tear down a capture
 * session on failure, expose Image.Plane fields, build frame dependencies and move a
 * CreationTracker between states. A caller must pair each method with a matching target, or the
 * cast throws.
 */
package app.notification

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.media.Image
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import androidx.camera.view.PreviewView
import androidx.lifecycle.o0
import app.atomics.AtomicCells
import app.bindings.SourceBinding
import app.callbacks.ResolverTask
import app.camera.BoundLambda
import app.camera.CaptureSession
import app.camera.CreationState
import app.camera.PendingRequest
import app.camera.config.RequestTracker
import app.camera2.Checks
import app.camera2.ImageHandle
import app.camera2.ImagePlane
import app.camera2.InitStates
import app.camera2.ListenableState
import app.camera2.SurfaceRequestHandle
import app.camera2.SurfaceRequestListener
import app.cancellation.CancelListener
import app.closeables.Closeable2
import app.collect.CollectionOps
import app.collect.EmptyValues
import app.common.UncheckedFailure
import app.common.ValueCreator
import app.common.ValueSource
import app.components.ComponentFactory
import app.connections.ConnectionPoolImpl
import app.defaults.DefaultValues
import app.deps.Dependency
import app.devices.LatchedRunnable
import app.flags.FlagSource
import app.flags.FlagStore
import app.frames.FrameMetadata
import app.frames.FrameOption
import app.frames.FrameSource
import app.futures.CompletedFutures
import app.futures.ResultCallback
import app.jobs.CancellableOperation
import app.modules.FrameModule
import app.preview.BufferedPreview
import app.preview.Camera2
import app.preview.DirectPreview
import app.preview.PreviewCallback
import app.providers.InstanceHolder
import app.providers.ValueProvider
import app.scheduling.TaskScheduler
import app.services.BackoffCalculator
import app.services.ContextClient
import app.sources.SourceModule
import app.states.CreationTracker
import app.storage.ContextStore
import app.tasks.IndexedRunnable
import app.threading.ThreadChecks
import camera.capture.ObjectPoolAdapter
import com.bumptech.glide.g_2
import com.bumptech.glide.h_2
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONException

/**
 * Neither kind nor target is checked on construction; kind only chooses a branch in onComplete,
 * onFailure and createDependency, and in the Int-only constructor below.
 */
class NotificationParams(@JvmField val kind: Int, @JvmField var target: Any?) : ComponentFactory, ValueProvider,
    ValueCreator, ValueSource, ResultCallback, SurfaceRequestListener, CancelListener, ImagePlane {

    /**
     * Wraps the context in a ContextStore and tags the instance with kind 23.
     */
    constructor(context: Context) : this(23, ContextStore(context, 2, false))

    /**
     * Picks a default target from the kind: for example kind 12 gets a fresh Closeable2 and kind
     * 20 a ConnectionPoolImpl on TaskScheduler.INSTANCE, kinds 2 and 8 leave target null, and any
     * unlisted kind such as 7 gets a new empty HashSet.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            1 -> EmptyValues.EMPTY
            2 -> null
            5 -> DefaultValues.INSTANCE
            8 -> null
            12 -> Closeable2()
            20 -> ConnectionPoolImpl(TaskScheduler.INSTANCE)
            else -> HashSet<Any?>()
        }
    )

    /**
     * Copies the bundle's mappings, so later changes to the caller's bundle do not show up here; a
     * null bundle throws NullPointerException with the message "data".
     */
    constructor(bundle: Bundle?) : this(11, Bundle(bundle ?: throw NullPointerException("data")))

    /**
     * Starts the target as an atomic cell holding CreationState.PENDING under kind 4.
     */
    constructor(sequencer: g_2) : this(4, AtomicCells.create(CreationState.PENDING))

    companion object {

        // Volatile, so a write from one thread is visible to readers on other threads without
        // locking.
        @Volatile
        @JvmField
        var instance: NotificationParams? = null

        @JvmStatic
        fun hasNotificationEventFlag(bundle: Bundle): Boolean {
            // Only the exact string "1" counts, under either prefix form; "true" or a missing key
            // gives false, and calling equals on the literal avoids a null receiver.
            return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(
                bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
            )
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            return if (key.startsWith("gcm.n.")) {
                // Drops the six characters of "gcm.n.", so "gcm.n.title" becomes "title", while
                // "gcm.notification.title" is returned unchanged.
                key.substring(6)
            } else {
                key
            }
        }
    }

    override fun onComplete(o: Any?) {
        when (kind) {
            19 -> o as Void?
            else -> o as Void?
        }
    }

    override fun onSurfaceRequested(request: SurfaceRequestHandle) {
        // Off the main thread the request is handed to an IndexedRunnable on the view's main
        // executor and the method returns, so none of the view updates below run on another
        // thread.
        if (!ThreadChecks.isMainThread()) {
            (target as PreviewView).context.mainExecutor.execute(IndexedRunnable(4, this, request))
            return
        }
        h_2.h("PreviewView", "Surface requested by Preview.")
        val surface = request.camera
        (target as PreviewView).k0 = surface.getInfo()
        val j0 = (target as PreviewView).j0
        val size = surface.getInfo().getSensorRect()
        Rational(size.width(), size.height())
        // sensorRect is written while holding j0's monitor, so a reader that also locks j0 sees
        // the new value.
        synchronized(j0) {
            j0.sensorRect = size
        }
        request.setTransformListener(
            (target as PreviewView).context.mainExecutor,
            PreviewCallback(this, surface, request, 0)
        )
        // y is replaced unless it is already a DirectPreview and b returns false; for example, a
        // BufferedPreview with b false becomes a DirectPreview, and whenever b is true a new
        // BufferedPreview is built.
        if ((target as PreviewView).y !is DirectPreview || PreviewView.b(
                request,
                (target as PreviewView).x
            )
        ) {
            (target as PreviewView).y = if (PreviewView.b(
                    request,
                    (target as PreviewView).x
                )
            ) {
                val preview = BufferedPreview(
                    target as PreviewView,
                    (target as PreviewView).L
                )
                // A fresh BufferedPreview starts inactive and with an empty frame reference.
                preview.active = false
                preview.frameRef = AtomicReference()
                preview
            } else {
                DirectPreview(
                    target as PreviewView,
                    (target as PreviewView).L
                )
            }
        }
        // The Camera2 is kept in i0 and registered on the camera's state source with the main
        // executor, so its state callbacks arrive on the main thread.
        val camera2 = Camera2(
            surface.getInfo(),
            (target as PreviewView).h0,
            (target as PreviewView).y
        )
        (target as PreviewView).i0.set(camera2)
        surface.getStateSource().addObserver(
            (target as PreviewView).context.mainExecutor,
            camera2
        )
        (target as PreviewView).y.bindSurface(
            request,
            PreviewCallback(
                this, camera2,
                surface
            )
        )
        // The indexOfChild check means C is added only once; addView on a view that already has a
        // parent throws.
        if ((target as PreviewView).indexOfChild(
                (target as PreviewView).C
            ) == -1
        ) {
            (target as PreviewView).addView((target as PreviewView).C)
        }
    }

    suspend fun transitionToCreating() {
        // Always fails before the state transition is reached.
        throw NullPointerException()
        if (!CreationTracker.STATE_UPDATER.compareAndSet(
                target as CreationTracker, CreationState.PENDING,
                CreationState.CREATING
            )
        ) {
            throw NullPointerException()
        }
    }

    /**
     * True for "1" or any case of "true"; a missing key, an empty value or "yes" all give false,
     * since parseBoolean returns false for null.
     */
    fun getBooleanParam(key: String): Boolean {
        val param = getParam(key)
        return "1".equals(param) || java.lang.Boolean.parseBoolean(param)
    }

    /**
     * Null for a missing or empty value and for an unparseable one such as "12abc", which also
     * logs a warning with the prefix-stripped key.
     */
    fun getIntegerParam(key: String): Int? {
        val param = getParam(key)
        return if (!TextUtils.isEmpty(param)) {
            try {
                Integer.parseInt(param)
            } catch (e: NumberFormatException) {
                stripNotificationPrefix(key).let {
                    Log.w(
                        "NotificationParams",
                        "Couldn't parse value of $it($param) into an int"
                    )
                }
                null
            }
        } else null
    }

    /**
     * This accessor and the two stride accessors require target to be an Image.Plane.
     */
    override fun getBuffer2(): ByteBuffer {
        return (target as Image.Plane).buffer
    }

    override fun getRowStride2(): Int {
        return (target as Image.Plane).rowStride
    }

    /**
     * Builds a new ContextClient on every call, from the InstanceHolder's instance cast to
     * Context.
     */
    override fun get(): Any {
        return ContextClient(
            (target as InstanceHolder).instance as Context,
            FlagStore(26),
            FlagSource(26),
            22
        )
    }

    override fun getPixelStride2(): Int {
        return (target as Image.Plane).pixelStride
    }

    /**
     * Kind 13 builds a FrameSource from a SourceBinding target; every other kind expects a
     * FrameModule and passes its seven fields to FrameMetadata.
     */
    override fun createDependency(): Any {
        return when (kind) {
            13 -> {
                FrameSource(
                    (target as SourceBinding).source as SourceModule,
                    (target as SourceBinding).pool as ObjectPoolAdapter
                )
            }

            else -> {
                FrameMetadata(
                    (target as FrameModule).primary as Dependency, (target as FrameModule).secondary as Dependency,
                    (target as FrameModule).tertiary as Dependency,
                    (target as FrameModule).quaternary as Dependency,
                    (target as FrameModule).primaryOption as FrameOption,
                    (target as FrameModule).secondaryOption as FrameOption,
                    (target as FrameModule).pool as ObjectPoolAdapter
                )
            }
        }
    }

    /**
     * Returns null both when the key is missing or empty and when the text is not a valid JSON
     * array, so callers cannot tell these cases apart.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val param = getParam(key)
        return if (!TextUtils.isEmpty(param)) {
            try {
                JSONArray(param)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + param + ", falling back to default"
                )
                null
            }
        } else null
    }

    /**
     * Expects exactly three elements: a color string, then two ints; for example ["#FF0000", 100,
     * 200] yields the parsed red color followed by 100 and 200.
     */
    fun getLightSettings(): IntArray? {
        val array = getJsonArrayParam("gcm.n.light_settings") ?: return null

        val settings = IntArray(3)
        try {
            if (array.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val color = array.optString(0)
            // parseColor throws IllegalArgumentException for an unrecognized color string, which
            // the second catch turns into a null result.
            val parseColor = Color.parseColor(color)
            // A color that parses to exactly -16777216 is rejected and reported as transparent.
            if (parseColor == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            settings[0] = parseColor
            // optInt gives 0 for a non-numeric element instead of throwing.
            settings[1] = array.optInt(1)
            settings[2] = array.optInt(2)
            return settings
        } catch (je: JSONException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: " + array + ". Skipping setting LightSettings"
            )
            return null
        } catch (e2: IllegalArgumentException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: " + array + ". " + e2.message + ". Skipping setting LightSettings"
            )
            return null
        }
    }

    /**
     * Reads "<key>_loc_args" and converts each element with optString, so [1, "a"] becomes ["1",
     * "a"].
     */
    fun getLocalizationArgs(key: String): Array<out Any?>? {
        val array = getJsonArrayParam("${key}_loc_args") ?: return null

        val args = arrayOfNulls<String>(array.length())
        for (i in args.indices) {
            args[i] = array.optString(i)
        }
        return args
    }

    /**
     * Kind 19 shuts down the CaptureSession target; any other kind just closes the ImageHandle
     * target.
     */
    override fun onFailure(error: Throwable) {
        when (kind) {
            19 -> {
                val captureSession = target as CaptureSession
                val runnable =
                    o0(10, captureSession)
                // The runnable runs inline on the main thread; from any other thread it is posted
                // to the main looper and this thread blocks until it finishes.
                if (ThreadChecks.isMainThread()) {
                    runnable.run()
                } else {
                    val countDownLatch = CountDownLatch(1)
                    // Handler.post returns false when the main looper is exiting, and requireState
                    // turns that into a failure instead of waiting on a latch that would never
                    // count down.
                    Checks.requireState(
                        "Unable to post to main thread",
                        Handler(Looper.getMainLooper()).post(
                            LatchedRunnable(
                                3,
                                runnable,
                                countDownLatch
                            )
                        )
                    )
                    try {
                        // Waits at most 30000 ms; a timeout throws IllegalStateException and an
                        // interrupt is rethrown wrapped in UncheckedFailure.
                        val await =
                            countDownLatch.await(30000, TimeUnit.MILLISECONDS)
                        if (!await) {
                            throw IllegalStateException("Timeout to wait main thread execution")
                        }
                    } catch (e: InterruptedException) {
                        throw UncheckedFailure(e, 9)
                    }
                }
                val shutdownFuture: ListenableFuture<*> =
                    if ((captureSession.cameraState as ListenableState?) != null) {
                        val softReference = (captureSession.cameraState as ListenableState).registry
                        val listeners = softReference.listeners
                        // Removes the listeners that match a BoundLambda bound to this session
                        // before the camera state is shut down.
                        CollectionOps.removeMatching(
                            listeners,
                            BoundLambda(13, captureSession)
                        )
                        val listenableState =
                            captureSession.cameraState as ListenableState
                        synchronized(listenableState.lock) {
                            // Drops queued callbacks tagged "retry_token", so a pending retry does
                            // not run after the state is changed below.
                            listenableState.handler.removeCallbacksAndMessages("retry_token")
                            // Ordinal 0 moves straight to state 5 with an already completed
                            // future; 1 refuses while initializing; 2 and 3 stop the worker and
                            // start a new shutdown future; any other ordinal returns the stored
                            // future, so repeated shutdowns share one future.
                            when (InitStates.ordinalOf(
                                listenableState.initState
                            )) {
                                0 -> {
                                    listenableState.initState = 5
                                    CompletedFutures.NULL_RESULT
                                }

                                1 -> {
                                    throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                                }

                                2, 3 -> {
                                    listenableState.initState = 5
                                    ListenableState.stopWorker(listenableState.worker)
                                    listenableState.shutdownFuture = BackoffCalculator.futureOf(
                                        ResolverTask(13, listenableState)
                                    )
                                    listenableState.shutdownFuture
                                }

                                else -> listenableState.shutdownFuture
                            }
                        }
                    } else {
                        CompletedFutures.NULL_RESULT
                    }
                // The config, close future and both collections are reset together under the
                // session lock, and refresh is called only after the lock is released.
                synchronized(captureSession.lock) {
                    captureSession.activeConfig = null
                    captureSession.closeFuture = shutdownFuture
                    (captureSession.registeredItems as HashMap<*, *>).clear()
                    (captureSession.trackedItems as HashSet<*>).clear()
                }
                captureSession.refresh(null, null)
            }

            else -> (target as ImageHandle).close()
        }
    }

    /**
     * For "gcm.n.title" this looks up "gcm.n.title_loc_key", which getParam also resolves under
     * the "gcm.notification." prefix.
     */
    fun getLocalizationKey(key: String): String? {
        return getParam("${key}_loc_key")
    }

    /**
     * Same handling as getIntegerParam but parsed as a long, with the event time key fixed.
     */
    fun getEventTime(): Long? {
        val param = getParam("gcm.n.event_time")
        return if (!TextUtils.isEmpty(param)) {
            try {
                java.lang.Long.parseLong(param)
            } catch (e: NumberFormatException) {
                stripNotificationPrefix("gcm.n.event_time").let {
                    Log.w(
                        "NotificationParams",
                        "Couldn't parse value of $it($param) into a long"
                    )
                }
                null
            }
        } else null
    }

    override fun onCancel() {
        (target as CancellableOperation).cancel()
    }

    /**
     * A literal value wins; otherwise the "_loc_key" names a string resource, which is formatted
     * with any "_loc_args"; every failure along the way gives null.
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        var stringParam = getParam(key)
        if (!TextUtils.isEmpty(stringParam)) {
            return stringParam
        }
        val locKey = getLocalizationKey(key)
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        val resId = resources.getIdentifier(
            locKey, "string", packageName
        )
        // getIdentifier returns 0 when no string resource has that name.
        if (resId == 0) {
            val string = stripNotificationPrefix("${key}_loc_key")
            Log.w(
                "NotificationParams",
                "$string resource not found: $key Default value will be used.")
            return null
        }
        val localizationArgs = getLocalizationArgs(key)
        if (localizationArgs == null) {
            return resources.getString(resId)
        }
        return try {
            // Formatting throws MissingFormatArgumentException when the resource has more
            // placeholders than the supplied arguments.
            resources.getString(resId, *localizationArgs)
        } catch (e: MissingFormatArgumentException) {
            stringParam = stripNotificationPrefix(key)
            Log.w(
                "NotificationParams", "Missing format argument for " + stringParam + ": " +
                        Arrays.toString(localizationArgs) + " Default value will be used.", e
            )
            null
        }
    }

    /**
     * For example, if "gcm.n.title" is absent but "gcm.notification.title" is present, the
     * latter's value is returned; if neither is present, getString on the original key returns
     * null.
     */
    fun getParam(key: String): String? {
        var keyInternal = key
        val bundle = target as Bundle
        // Falls back to the "gcm.notification." form of a "gcm.n." key.
        if (!bundle.containsKey(keyInternal) && keyInternal.startsWith(
                "gcm.n."
            )
        ) {
            val keyWithOldPrefix =
                if (!keyInternal.startsWith("gcm.n.")) keyInternal else keyInternal.replace(
                    "gcm.n.",
                    "gcm.notification."
                )
            if (bundle.containsKey(keyWithOldPrefix)) {
                keyInternal = keyWithOldPrefix
            }
        }
        return bundle.getString(keyInternal)
    }

    /**
     * Needs at least two elements; an empty or one-element array, or a malformed one, gives null
     * with a warning.
     */
    fun getVibrateTimings(): LongArray? {
        val array = getJsonArrayParam("gcm.n.vibrate_timings") ?: return null

        try {
            if (array.length() > 1) {
                val timings = LongArray(array.length())
                for (i in timings.indices) {
                    // optLong gives 0 for a non-numeric element, so such a timing becomes 0 rather
                    // than failing.
                    timings[i] = array.optLong(i)
                }
                return timings
            }
            throw JSONException("vibrateTimings have invalid length")
        } catch (je: JSONException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $array. Skipping setting vibrateTimings."
            )
            return null
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $array. Skipping setting vibrateTimings."
            )
            return null
        }
    }

    /**
     * Only an inactive request is removed, with the pending list itself as the lock, so other code
     * that synchronizes on that list does not run at the same time.
     */
    fun removeRequest(request: PendingRequest) {
        if (!request.active) {
            synchronized(
                (target as RequestTracker).pending as ArrayList<*>
            ) {
                ((target as RequestTracker).pending as ArrayList<Any?>).remove(
                    request
                )
            }
        }
    }

    /**
     * Keeps only the "from" key and keys starting with "google.c.a."; it removes from the copy
     * while iterating the original's key set, so the loop never changes the set it walks.
     */
    fun copyFilteredBundle(): Bundle {
        val original = target as Bundle
        val bundle = Bundle(original)
        for (key in original.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                bundle.remove(key)
            }
        }
        return bundle
    }

    /**
     * The state becomes CREATED whatever it was before; the NullPointerException is thrown after
     * the swap, so the state stays CREATED even when the previous state was not CREATING.
     */
    fun markCreated() {
        if (CreationTracker.STATE_UPDATER.getAndSet(
                target as CreationTracker,
                CreationState.CREATED
            ) !== CreationState.CREATING
        ) {
            throw NullPointerException()
        }
    }

}
