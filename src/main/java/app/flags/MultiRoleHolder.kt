/*
 * Bundles many unrelated roles in one class: the integer `kind` chosen by each constructor decides
 * what `primary` and `secondary` hold, and each method casts those two fields to the types its
 * role expects. So a method only works on an instance built by the matching constructor; on any
 * other it fails with a cast or null error. The roles include a pixel walk and bounds check over a
 * bit grid, a counting gate, and per-camera stream-spec resolution. Others are file-lock guarded
 * database opening, a per-lifecycle request manager cache, camera zoom parameters and a messenger
 * client. Several roles coordinate through shared locks or through one holder pointing at another.
 */
package app.flags

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.ImageDecoder.Source
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import api.ApiSettings
import api.StatusException
import arrays.CompactMap
import barcode.BarcodeException
import barcode.BarcodePoint
import callbacks.CallbackTarget
import callbacks.ResultCallback
import camera.AttachedSurfaceInfo
import camera.CameraConfig
import camera.CameraInfoInternal
import camera.ConfigRule
import camera.SpecResolution
import camera.StreamSpec
import camera.SurfaceSizeDefinition
import camera.UseCaseConfig
import characteristics.CharacteristicsMetadata
import com.bumptech.glide.RequestManager
import com.google.android.gms.common.api.Status
import components.Component
import concurrent.ExecutorProvider
import concurrent.TaskRunner
import continuations.ResultMapper
import core.CoreUtils
import core.DynamicRange
import core.UseCase
import database.ConnectionManager
import database.JournalMode
import database.QueueExecutor
import decoding.HeaderDecodedListener
import detector.RectangleDetector
import executors.TaskExecutor
import highspeed.HighSpeedResolver
import integration.CameraProperties
import integration.ConfigType
import integration.RequestControl
import ipc.CompatMessenger
import ipc.MessageClient
import loading.DecodeOptions
import locks.FileLockHolder
import matrix.BitGrid
import model.WorkId
import registry.RegistryEntry
import requests.DescendantProvider
import requests.LifecycleAdapter
import requests.LifecycleRemovalListener
import requests.RequestManagerFactory
import resolution.OutputSizeResolver
import resources.ResourceHolder
import results.RequestResult
import service.ListenerRegistry
import sharing.SharedUseCase
import sizes.SizeUtils
import solver.Variable
import sqlite.Connection
import sqlite.ConnectionOpener
import stabilization.StabilizationMode
import streams.ConfigResolver
import streams.StreamSpecResult
import support.CheckingMethod
import support.CombinationRegistry
import support.FeatureSettings
import support.SupportedOutputs
import support.SurfaceCombination
import tasks.Continuation
import tasks.ContinuationEntry
import tasks.OnCompleteListener
import tasks.Task
import tasks.TaskCompletionSource
import tasks.TaskImpl
import tokens.TokenStore
import util.Threads
import work.Processor
import work.WorkToken
import workers.WorkStarter
import zoom.ZoomProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.math.min

/**
 * The overridden interface methods are shared by every role, so removeListener and the zoom
 * methods switch on `kind`; a kind not named in a branch falls through to the `else` behaviour.
 */
open class MultiRoleHolder : ResultCallback, OnCompleteListener, DescendantProvider, Continuation, ConnectionOpener, ZoomProvider {
    /**
     * Fixed at construction. Only removeListener, applyZoomControl, getRequiredKeys,
     * getMaxZoomRatio, getMinZoomRatio and toString read it; the other methods rely on the caller
     * using a holder of the right kind.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable, because openAndLockFile and open replace `secondary` at runtime, and other code may
     * reassign either field after construction.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    /**
     * Leaves `primary` null, so only roles that read nothing but `secondary` can use this form.
     */
    constructor(kind: Int, secondary: Any?) {
        this.kind = kind
        this.secondary = secondary
    }

    /**
     * Takes `secondary` before `primary`. For example, getOrCreateRequestManager builds
     * MultiRoleHolder(11, this, fragmentManager), which stores the fragment manager in `primary`
     * and the cache holder in `secondary`; collectDescendants reads them in exactly that layout.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Takes `primary` first, the reverse of the three-argument overload. acquireCrossProcessLock
     * passes the channel then the lock, which is the layout releaseLock casts back.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kinds 19, 20 and 27 get ready-made containers; any other kind leaves both fields null. Kind
     * 20 pairs an ordered key list with a key-to-list map, as getOrCreateList and
     * findMatchingEntries expect. Kind 27 uses synchronized weak-key maps: entries can disappear
     * once a key is no longer strongly reachable, and notifyListeners copies each map under its
     * own monitor.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            19 -> {
                this.primary = AtomicReference<Any>()
                this.secondary = CompactMap(0)
            }
            20 -> {
                this.primary = ArrayList<Any>()
                this.secondary = HashMap<Any, Any>()
            }
            27 -> {
                this.primary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                this.secondary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
        }
    }

    /**
     * Picks the wrapper from the binder's interface descriptor, so exactly one of `primary` and
     * `secondary` is non-null afterwards. An unknown descriptor is logged and raises
     * RemoteException, so no half-initialised holder is returned.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        this.kind = 13
        val descriptor = binder.interfaceDescriptor
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            this.primary = Messenger(binder)
            this.secondary = null
        } else if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.secondary = CompatMessenger(binder)
            this.primary = null
        } else {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: $descriptor")
            throw RemoteException()
        }
    }

    /**
     * Kind 21 keeps the name in `primary` and the task runner in `secondary`.
     */
    constructor(name: String, taskRunner: TaskRunner, settings: ApiSettings) {
        this.kind = 21
        this.primary = name
        this.secondary = taskRunner
    }

    /**
     * Kind 29 links a completion source to its owning holder. removeListener's default branch
     * later deletes this source from the owner's `secondary` map.
     */
    constructor(owner: MultiRoleHolder, taskCompletionSource: TaskCompletionSource) {
        this.kind = 29
        this.primary = taskCompletionSource
        this.secondary = owner
    }

    /**
     * Kind 9 stores a Handler bound to the main looper in `secondary`, next to the callback target
     * in `primary`.
     */
    constructor(callbackTarget: CallbackTarget) {
        this.kind = 9
        this.secondary = Handler(Looper.getMainLooper())
        this.primary = callbackTarget
    }

    /**
     * Kind 12 caches one RequestManager per Lifecycle in a plain HashMap.
     * getOrCreateRequestManager and collectRequestManagers both assert the main thread before
     * touching that map.
     */
    constructor(factory: RequestManagerFactory) {
        this.kind = 12
        this.primary = HashMap<Lifecycle, RequestManager>()
        this.secondary = factory
    }

    /**
     * Kind 18 stores only the lock-file path; for example "app.db" becomes "app.db.lck".
     * `secondary` starts null, which openAndLockFile reads as "no channel open yet".
     */
    constructor(fileName: String) {
        this.kind = 18
        this.primary = fileName + ".lck"
    }

    /**
     * Kind 17 keeps an outstanding-acquire counter in `primary` and a blocking flag in
     * `secondary`; tryAcquire and unblock2 change them only while holding this instance's monitor.
     */
    constructor(component: Component) {
        this.kind = 17
        this.primary = AtomicInteger(0)
        this.secondary = AtomicBoolean(false)
    }

    /**
     * Kind 23 keeps the image in `primary` for countLineTransitions and isValid. Building the
     * RectangleDetector may throw BarcodeException, so construction can fail.
     */
    @Throws(BarcodeException::class)
    constructor(image: BitGrid) {
        this.kind = 23
        this.primary = image
        this.secondary = RectangleDetector(image)
    }

    /**
     * Kind 7 pairs the processor with the executor that startWork submits to.
     */
    constructor(processor: Processor, workTaskExecutor: TaskExecutor) {
        this.kind = 7
        this.primary = processor
        this.secondary = workTaskExecutor
    }

    /**
     * Kind 15 wraps another opener in `primary`; open adds path resolution, locking and
     * configuration around that opener's call.
     */
    constructor(connectionManager: ConnectionManager, actual: ConnectionOpener) {
        this.kind = 15
        this.secondary = connectionManager
        this.primary = actual
    }

    /**
     * Kind 6 uses a fresh plain object in `secondary` purely as a monitor. containsWork,
     * getWorkSpecById and takeWorkSpec all synchronize on it, so each token-store lookup or
     * removal is atomic with respect to the others.
     */
    constructor(tokenStore: TokenStore) {
        this.kind = 6
        this.primary = tokenStore
        this.secondary = Any()
    }

    /**
     * Reads the sensor's active array size once and stores it in `secondary` for
     * applyZoomControl's crop-region path. The `!!` makes construction throw NullPointerException
     * when the metadata lacks that key.
     */
    constructor(cameraProperties: CameraProperties) {
        this.kind = 25
        this.primary = cameraProperties
        val characteristics = cameraProperties.metadata
        val sensorSize = (characteristics as CharacteristicsMetadata).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
        this.secondary = sensorSize as Rect
    }

    /**
     * Kind 26 leaves `secondary` null. resolveSuggestedStreamSpecs reads `secondary` as a
     * CombinationRegistry through checkNotNull, so it must be assigned before any attached use
     * case or config is resolved.
     */
    constructor(supportedOutputs: SupportedOutputs) {
        this.kind = 26
        this.primary = supportedOutputs
        this.secondary = null
    }

    /**
     * Walks a Bresenham line from start toward end and counts colour changes among the visited
     * pixels; the end column itself is never sampled. Example from (0,0) to (4,1): dx=4, dy=1,
     * error starts at -2. The visited pixels are (0,0), (1,0), (2,0) (error reaches 0, no step),
     * then error 1 > 0 moves y to 1, giving (3,1). The loop stops when x reaches 4.
     */
    fun countLineTransitions(startPoint: BarcodePoint, endPoint: BarcodePoint): Int {
        var x1 = startPoint.x.toInt()
        var y1 = startPoint.y.toInt()
        var x2 = endPoint.x.toInt()
        val image = primary as BitGrid
        // Only the end y is clamped to the last row; the x coordinates are used exactly as given.
        var y2 = min(image.height - 1, endPoint.y.toInt())
        // Walk along the longer axis so that every step advances one pixel.
        val steep = abs(y2 - y1) > abs(x2 - x1)
        // After the swap, x1/y1 are in the walking frame, so every image.get call swaps them back
        // to real (column, row) order.
        if (steep) {
            var t = x1
            x1 = y1
            y1 = t
            t = x2
            x2 = y2
            y2 = t
        }
        val dx = abs(x2 - x1)
        val dy = abs(y2 - y1)
        // Starting at minus half of dx centres the rounding, so the minor axis steps near the
        // midpoint between rows.
        var error = -dx / 2
        val ystep = if (y1 < y2) 1 else -1
        val xstep = if (x1 < x2) 1 else -1
        var transitions = 0
        // Seeded with the first pixel's colour, so the first loop pass never counts a transition.
        var inside = image.get(if (steep) y1 else x1, if (steep) x1 else y1)
        while (x1 != x2) {
            val toggled = image.get(if (steep) y1 else x1, if (steep) x1 else y1)
            if (toggled != inside) {
                transitions++
                inside = toggled
            }
            error += dy
            if (error > 0) {
                // Stops early once the minor axis would step past the end row, so the walk never
                // goes beyond the target line.
                if (y1 == y2) {
                    break
                }
                y1 += ystep
                error -= dx
            }
            x1 += xstep
        }
        return transitions
    }

    /**
     * Balances a successful tryAcquire. The decrement happens before the check, so an unbalanced
     * call leaves the counter at -1 when the exception is thrown.
     */
    fun unblock2() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Each map is copied while holding that map's own monitor. Iteration and the completion calls
     * then run on the copies, without either lock held and without seeing concurrent changes.
     */
    fun notifyListeners(successful: Boolean, status: Status) {
        val pendingResults = primary as Map<*, *>
        val pendingResultsCopy = synchronized(pendingResults) {
            HashMap<Any?, Any?>(pendingResults)
        }
        val completionSources = secondary as Map<*, *>
        val completionSourcesCopy = synchronized(completionSources) {
            HashMap<Any?, Any?>(completionSources)
        }
        for ((key, value) in pendingResultsCopy) {
            if (successful || value as Boolean) {
                // Keys of this map are never of a type that can be notified here.
                key!!.javaClass
                throw ClassCastException()
            }
        }
        // When `successful` is true every copied completion source is failed with
        // StatusException(status). Otherwise only sources whose Boolean value is true are failed;
        // the rest are left pending.
        for ((key, value) in completionSourcesCopy) {
            if (!successful && !(value as Boolean)) {
                continue
            }
            (key as TaskCompletionSource).setException(StatusException(status))
        }
    }

    /**
     * Counts an acquire only while the blocking flag is false. When the flag is set, it returns
     * false and leaves the counter unchanged, so only true results need a matching unblock2.
     */
    fun tryAcquire(): Boolean {
        synchronized(this) {
            if (!(secondary as AtomicBoolean).get()) {
                (primary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Attached use cases keep their current specs unless re-resolved. New configs are merged,
     * filtered by session type and high-speed support, ordered by priority, and checked against
     * the camera's surface combinations. A feature-combo query is used depending on how many
     * features are active. The result maps each use case to a spec, together with an upper bound
     * taken from the resolution.
     */
    fun resolveSuggestedStreamSpecs(
        lensFacingEnum: Int,
        cameraInfoInternal: CameraInfoInternal,
        useCaseConfigsToCheck: ArrayList<UseCase>,
        attachedUseCases: ArrayList<UseCase>,
        cameraConfig: CameraConfig,
        targetFrameRate: Range<Int>,
        isComboInvocation: Boolean
    ): StreamSpecResult {
        // attachedSurfaceInfos collects one descriptor per attached use case. The two linked maps
        // keep insertion order, so later iteration follows the order of attachedUseCases.
        val attachedSurfaceInfos = ArrayList<AttachedSurfaceInfo>()
        val physicalCameraId = cameraInfoInternal.getCameraId()
        val useCaseSpecToAttachedUseCaseMap = LinkedHashMap<UseCase, StreamSpec>()
        val attachedUseCaseToUseCaseSpecMap = LinkedHashMap<AttachedSurfaceInfo, UseCase>()

        // Convert attached UseCases into the ones with concrete stream specs.
        for (useCase in attachedUseCases) {
            val suggestedStreamSpec = requireNotNull(useCase.attachedStreamSpec) {
                "Attached stream spec cannot be null for already attached use cases."
            }
            // Checked on each attached use case, so with no attached use cases and no configs
            // `secondary` is never read.
            val combinationRegistry = checkNotNull(secondary as CombinationRegistry?)
            val inputFormat = useCase.currentConfig.getInputFormat()
            val resolution = requireNotNull(useCase.getAttachedSurfaceResolution()) {
                "Attached surface resolution cannot be null for already attached use cases."
            }
            val configProfile = useCase.currentConfig.getConfigProfile()
            // The containsKey test and the later locked lookup are separate steps, so the null
            // check after the lookup still throws IllegalArgumentException if the entry is gone by
            // then.
            val hasCameraId = (combinationRegistry.combinationsByCameraId as Map<*, *>).containsKey(physicalCameraId)
            CoreUtils.checkArgument("No such camera id in supported combination list: $physicalCameraId", hasCameraId)
            val surfaceCombination = synchronized(combinationRegistry.lock) {
                (combinationRegistry.combinationsByCameraId as Map<*, *>)[physicalCameraId] as SurfaceCombination?
            }
            if (surfaceCombination == null) {
                throw IllegalArgumentException("No such camera id in supported combination list: $physicalCameraId")
            }
            val surfaceConfig = surfaceCombination.transformSurfaceConfig(lensFacingEnum, inputFormat, resolution, configProfile)
            val imageFormat = useCase.currentConfig.getInputFormat()
            val resolution2 = useCase.getAttachedSurfaceResolution()!!
            val dynamicRange = suggestedStreamSpec.dynamicRange
            val sessionTypes = ArrayList<Any?>()

            // A shared use case reports its children's capture types rather than its own, so one
            // attached surface can carry several session types.
            if (useCase is SharedUseCase) {
                for (child in useCase.children.useCases as HashSet<UseCase>) {
                    sessionTypes.add(child.currentConfig.getCaptureType())
                }
            } else {
                sessionTypes.add(useCase.currentConfig.getCaptureType())
            }

            val implementationOptions = suggestedStreamSpec.implementationOptions
            // Missing options fall back to defaults: session type 0, an unspecified frame-rate
            // range and a non-strict frame rate.
            val streamUseCase = useCase.currentConfig.retrieveOption(UseCaseConfig.OPTION_SESSION_TYPE, 0) as Int
            val expectedFrameRateRange = requireNotNull(
                useCase.currentConfig.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE, StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED) as Range<*>?
            )
            val zslDisabled = useCase.currentConfig.retrieveOption(UseCaseConfig.OPTION_STRICT_FRAME_RATE, false) as Boolean
            val captureConfigUnpacker = useCase.currentConfig.getStreamHint(useCase.getAttachedSurfaceResolution()!!)
            val streamspecificationCompanion = AttachedSurfaceInfo(
                surfaceConfig, imageFormat, resolution2, dynamicRange, sessionTypes, implementationOptions,
                streamUseCase, expectedFrameRateRange, zslDisabled, captureConfigUnpacker
            )

            attachedSurfaceInfos.add(streamspecificationCompanion)
            // Keyed by the new descriptor, so the resolved attached specs can later be traced back
            // to their use case.
            attachedUseCaseToUseCaseSpecMap[streamspecificationCompanion] = useCase
            useCaseSpecToAttachedUseCaseMap[useCase] = suggestedStreamSpec
        }

        // `first` maps each attached use case to its current spec and seeds the final result;
        // `second` is used to map resolved attached specs back.
        val configsToAttachedUseCasesMap = Pair<Map<UseCase, StreamSpec>, Map<AttachedSurfaceInfo, UseCase>>(
            useCaseSpecToAttachedUseCaseMap, attachedUseCaseToUseCaseSpecMap
        )
        val attachedSurfaceInfoToUseCaseMap = configsToAttachedUseCasesMap.second
        val suggestedStreamSpecs = ConfigResolver.resolve(
            useCaseConfigsToCheck,
            cameraConfig.retrieveOption(CameraConfig.OPTION_CONFIG_RULE, ConfigRule.DEFAULT) as ConfigRule,
            primary as SupportedOutputs,
            targetFrameRate
        )
        val cameraId = cameraInfoInternal.getCameraId()
        val attachedUseCaseToStreamSpecMap = LinkedHashMap<Any?, Any?>()
        // Assigned on both branches below: the resolved upper bound, or Int.MAX_VALUE when there
        // are no configs to check.
        val finalAvailableOutputSizes: Int

        if (useCaseConfigsToCheck.isNotEmpty()) {
            val extraSupportedResolutionsMap = LinkedHashMap<UseCaseConfig, UseCase>()
            val configToSupportedSizesMap = LinkedHashMap<UseCaseConfig, List<Size>>()
            var sensorRect: Rect? = null
            // A NullPointerException from the sensor rect is treated as "unknown", so the size
            // resolver receives a null sensor size instead of failing.
            try {
                sensorRect = cameraInfoInternal.getSensorRect()
            } catch (_: NullPointerException) {
            }
            val sensorSize = if (sensorRect != null) SizeUtils.toSize(sensorRect) else null
            val outputSizeResolver = OutputSizeResolver(cameraInfoInternal, sensorSize)
            // Each merged config gets its own list of candidate sizes. The merged config also
            // remembers its use case, so resolved specs can be mapped back.
            for (useCase in useCaseConfigsToCheck) {
                // requireNotNull throws when the ConfigResolver result has no entry for a use case
                // being checked.
                val configPair = requireNotNull(suggestedStreamSpecs[useCase])
                val mergedConfig = useCase.mergeConfigs(cameraInfoInternal, configPair.extendedConfig, configPair.defaultConfig)
                extraSupportedResolutionsMap[mergedConfig] = useCase
                configToSupportedSizesMap[mergedConfig] = outputSizeResolver.getSupportedSizes(mergedConfig)
            }

            val stabilizationMode = com.bumptech.glide.d_2.n(
                useCaseConfigsToCheck,
                androidx.lifecycle.j1_2(24, suggestedStreamSpecs, cameraInfoInternal)
            )
            val combinationRegistry = checkNotNull(secondary as CombinationRegistry?)
            val attachedSurfaceInfoList = ArrayList(attachedSurfaceInfoToUseCaseMap.keys)
            val hasVideoCapture = com.bumptech.glide.d_2.e(useCaseConfigsToCheck)
            val hasCameraId = (combinationRegistry.combinationsByCameraId as Map<*, *>).containsKey(cameraId)
            CoreUtils.checkArgument("No such camera id in supported combination list: $cameraId", hasCameraId)
            val surfaceCombination = synchronized(combinationRegistry.lock) {
                (combinationRegistry.combinationsByCameraId as Map<*, *>)[cameraId] as SurfaceCombination?
            }
            if (surfaceCombination == null) {
                throw IllegalArgumentException("No such camera id in supported combination list: $cameraId")
            }
            val displayInfo = surfaceCombination.displayInfo
            // Refreshes the cached display size under its lock before the size definition is
            // rebuilt from it.
            synchronized(displayInfo.lock) {
                displayInfo.cachedSize = displayInfo.computeSize()
            }
            // An existing definition is recreated with only the preview size replaced by the
            // current display value; all other size tables are carried over.
            if (surfaceCombination.sizeDefinition == null) {
                surfaceCombination.refreshSizeDefinition()
            } else {
                val previewSize = surfaceCombination.displayInfo.getPreviewSize()
                val analysisSize = surfaceCombination.getSizeDefinition().analysisSize
                val sizesByFormat = surfaceCombination.getSizeDefinition().sizesByFormat
                val largeSizesByFormat = surfaceCombination.getSizeDefinition().largeSizesByFormat
                val recordSize = surfaceCombination.getSizeDefinition().recordSize
                val maxSizesByFormat = surfaceCombination.getSizeDefinition().maxSizesByFormat
                val maxSizes4x3ByFormat = surfaceCombination.getSizeDefinition().maxSizes4x3ByFormat
                val ultraSizesByFormat = surfaceCombination.getSizeDefinition().ultraSizesByFormat
                val upscaledSizesByFormat = surfaceCombination.getSizeDefinition().upscaledSizesByFormat
                surfaceCombination.sizeDefinition = SurfaceSizeDefinition(
                    analysisSize, sizesByFormat, previewSize, largeSizesByFormat, recordSize,
                    maxSizesByFormat, maxSizes4x3ByFormat, ultraSizesByFormat, upscaledSizesByFormat
                )
            }

            val defaultFpsRange = HighSpeedResolver.DEFAULT_FPS_RANGE
            val newUseCaseConfigs = configToSupportedSizesMap.keys
            // Session types of attached surfaces and new configs are checked together. Example:
            // types [1, 0] turn high-speed on and then fail the require, because mixing is
            // rejected.
            val sessionTypes = attachedSurfaceInfoList.map { it.sessionType } +
                newUseCaseConfigs.map { it.retrieveOption(UseCaseConfig.OPTION_SESSION_TYPE, 0) as Int }
            val isHighSpeedOn = sessionTypes.any { it == 1 }
            if (isHighSpeedOn) {
                require(sessionTypes.all { it == 1 }) {
                    "All sessionTypes should be high-speed when any of them is high-speed"
                }
            }

            // In high-speed mode every config is limited to sizes that all configs share and the
            // high-speed resolver supports. Example: candidates {A,B} and {B,C} with B supported
            // leave {B} for both.
            val configToSizesMap: Map<UseCaseConfig, List<Size>> = if (isHighSpeedOn) {
                val highSpeedResolver = surfaceCombination.highSpeedResolver
                val supportedHighSpeedSizes = HighSpeedResolver.intersectSizes(configToSupportedSizesMap.values.toList())
                    .filter { highSpeedResolver.supportedSizes.contains(it as Size) }
                configToSupportedSizesMap.mapValues { (_, sizes) ->
                    sizes.filter { supportedHighSpeedSizes.contains(it) }
                }
            } else {
                configToSupportedSizesMap
            }

            val useCaseConfigs = configToSizesMap.keys.toList()
            // Holds indices into useCaseConfigs, highest priority first, with ties kept in map
            // order. Example: priorities [0, 2, 0] give the distinct list [0, 2], reversed to [2,
            // 0], so the order is [1, 0, 2].
            val useCasesPriorityOrder = ArrayList<Int>()
            val priorities = ArrayList<Int>()
            for (config in useCaseConfigs) {
                val priority = config.retrieveOption(UseCaseConfig.OPTION_PRIORITY, 0) as Int
                if (!priorities.contains(priority)) {
                    priorities.add(priority)
                }
            }
            if (priorities.size > 1) {
                Collections.sort(priorities)
            }
            Collections.reverse(priorities)
            for (priority in priorities) {
                for (config in useCaseConfigs) {
                    if (priority == config.retrieveOption(UseCaseConfig.OPTION_PRIORITY, 0) as Int) {
                        useCasesPriorityOrder.add(useCaseConfigs.indexOf(config))
                    }
                }
            }

            val resolvedDynamicRanges = surfaceCombination.dynamicRangeResolver.resolve(
                attachedSurfaceInfoList, useCaseConfigs, useCasesPriorityOrder
            )
            if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                Log.d("CXCP", "resolvedDynamicRanges = $resolvedDynamicRanges")
            }

            // 4101 is the image format checked for Ultra HDR output.
            val isUltraHdrOn = attachedSurfaceInfoList.any { it.imageFormat == 4101 } ||
                configToSizesMap.keys.any { it.getInputFormat() == 4101 }

            // Every attached surface and every config must agree on strict frame rate; the first
            // disagreement throws. With no surfaces and no configs the value stays null and is
            // treated as false.
            var isStrictFpsRequired: Boolean? = null
            for (info in attachedSurfaceInfoList) {
                val required = info.isStrictFpsRequired
                if (isStrictFpsRequired != null && isStrictFpsRequired != required) {
                    throw IllegalStateException("All isStrictFpsRequired should be the same")
                }
                isStrictFpsRequired = required
            }
            for (config in useCaseConfigs) {
                val required = config.retrieveOption(UseCaseConfig.OPTION_STRICT_FRAME_RATE, false) as Boolean
                if (isStrictFpsRequired != null && isStrictFpsRequired != required) {
                    throw IllegalStateException("All isStrictFpsRequired should be the same")
                }
                isStrictFpsRequired = required
            }
            val strictFps = isStrictFpsRequired ?: false

            // Attached surfaces' target rates are merged first, then configs in priority order,
            // each merge folding into the running range.
            var targetFps = StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED
            for (info in attachedSurfaceInfoList) {
                targetFps = SurfaceCombination.mergeFrameRate(info.targetFrameRate, targetFps, strictFps)
            }
            for (index in useCasesPriorityOrder) {
                val config = useCaseConfigs[index]
                val range = config.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE, StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED) as Range<Int>?
                targetFps = SurfaceCombination.mergeFrameRate(range!!, targetFps, strictFps)
            }

            val isPreviewStabilizationOn = stabilizationMode == StabilizationMode.PREVIEW
            if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                Log.d(
                    "CXCP",
                    "getSuggestedStreamSpecifications: isPreviewStabilizationSupported = " +
                        surfaceCombination.isPreviewStabilizationSupported +
                        ", isFeatureComboInvocation = " + isComboInvocation
                )
            }
            // The stabilization support check only throws on a feature-combo invocation; otherwise
            // resolution continues and the mode is passed on in the feature settings.
            if (isPreviewStabilizationOn && !surfaceCombination.isPreviewStabilizationSupported && isComboInvocation) {
                throw IllegalArgumentException("Preview stabilization is not supported by the camera.")
            }
            val fpsRange = targetFps!!
            // A single 10-bit dynamic range among the resolved ranges raises the required depth
            // for the whole session.
            val requiredMaxBitDepth = if (resolvedDynamicRanges.values.any { (it as DynamicRange).bitDepth == 10 }) 10 else 8

            val featureSettings = FeatureSettings(
                lensFacingEnum, requiredMaxBitDepth, hasVideoCapture, stabilizationMode, isUltraHdrOn,
                isHighSpeedOn, isComboInvocation, false, fpsRange, strictFps
            )
            surfaceCombination.applyFeatureSettings(featureSettings)

            val dynamicRanges = resolvedDynamicRanges.values
            // On a combo invocation the active features are counted: HDR, an upper fps bound of
            // 60, stabilization on or preview, and Ultra HDR. Example: HDR plus a 60 fps upper
            // bound gives a count of 2, so the combo query is used directly; a count of 1 tries
            // without it first.
            val checkingMethod = if (!isComboInvocation) {
                CheckingMethod.WITHOUT_FEATURE_COMBO
            } else {
                var featureCount = if (dynamicRanges.contains(DynamicRange.HDR)) 1 else 0
                val upper = fpsRange.upper as Int?
                if (upper != null && upper == 60) {
                    featureCount++
                }
                if (stabilizationMode == StabilizationMode.ON || stabilizationMode == StabilizationMode.PREVIEW) {
                    featureCount++
                }
                if (isUltraHdrOn) {
                    featureCount++
                }
                if (featureCount > 1) {
                    CheckingMethod.WITH_FEATURE_COMBO
                } else if (featureCount == 1) {
                    CheckingMethod.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT
                } else {
                    CheckingMethod.WITHOUT_FEATURE_COMBO
                }
            }
            if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                Log.d("CXCP", "resolveSpecsByCheckingMethod: checkingMethod = $checkingMethod")
            }

            val supportedStreamConfig: SpecResolution = when (checkingMethod) {
                CheckingMethod.WITHOUT_FEATURE_COMBO -> {
                    val settings = featureSettings.copy(requiresFeatureComboQuery = false)
                    surfaceCombination.applyFeatureSettings(settings)
                    surfaceCombination.resolveSpecs(settings, attachedSurfaceInfoList, configToSizesMap, useCaseConfigs, useCasesPriorityOrder, resolvedDynamicRanges)
                }
                CheckingMethod.WITH_FEATURE_COMBO -> {
                    if (isComboInvocation) {
                        val unspecifiedRange = StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED
                    }
                    val settings = featureSettings.copy(requiresFeatureComboQuery = true, targetFpsRange = fpsRange)
                    surfaceCombination.applyFeatureSettings(settings)
                    surfaceCombination.resolveSpecs(settings, attachedSurfaceInfoList, configToSizesMap, useCaseConfigs, useCasesPriorityOrder, resolvedDynamicRanges)
                }
                // Only IllegalArgumentException triggers the second attempt with the feature-combo
                // query; any other exception propagates from the first try.
                CheckingMethod.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT -> {
                    try {
                        val settings = featureSettings.copy(requiresFeatureComboQuery = false)
                        surfaceCombination.applyFeatureSettings(settings)
                        surfaceCombination.resolveSpecs(settings, attachedSurfaceInfoList, configToSizesMap, useCaseConfigs, useCasesPriorityOrder, resolvedDynamicRanges)
                    } catch (e: IllegalArgumentException) {
                        if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                            Log.d(
                                "CXCP",
                                "Failed to find a supported combination without feature combo, trying again with feature combo",
                                e
                            )
                        }
                        val settings = featureSettings.copy(requiresFeatureComboQuery = true)
                        surfaceCombination.applyFeatureSettings(settings)
                        surfaceCombination.resolveSpecs(settings, attachedSurfaceInfoList, configToSizesMap, useCaseConfigs, useCasesPriorityOrder, resolvedDynamicRanges)
                    }
                }
            }

            val primaryStreamSpec = supportedStreamConfig.useCaseStreamSpecs
            val secondaryStreamSpec = supportedStreamConfig.attachedStreamSpecs
            finalAvailableOutputSizes = supportedStreamConfig.upperBound

            // Resolved specs for new configs are mapped back to their use cases; requireNotNull
            // throws if resolution produced no spec for a config.
            for ((config, useCase) in extraSupportedResolutionsMap) {
                val spec = requireNotNull(primaryStreamSpec[config])
                attachedUseCaseToStreamSpecMap[useCase] = spec
            }

            // Attached specs are copied only for descriptors this call created, so entries for any
            // other surface are ignored.
            for ((info, spec) in secondaryStreamSpec) {
                if (attachedSurfaceInfoToUseCaseMap.containsKey(info)) {
                    val useCase = requireNotNull(attachedSurfaceInfoToUseCaseMap[info])
                    attachedUseCaseToStreamSpecMap[useCase] = spec
                }
            }
        } else {
            // With nothing new to check, attached use cases keep their existing specs and no upper
            // bound applies.
            finalAvailableOutputSizes = Int.MAX_VALUE
        }
        // Existing attached specs are inserted first, and then resolved specs overwrite them. A
        // use case present in both maps therefore ends with its newly resolved spec.
        val suggestedConfigs = LinkedHashMap<Any?, Any?>(configsToAttachedUseCasesMap.first).apply {
            putAll(attachedUseCaseToStreamSpecMap)
        }
        return StreamSpecResult(suggestedConfigs, finalAvailableOutputSizes)
    }

    /**
     * Scans keys in the order they were first registered through getOrCreateList, then each key's
     * entries in list order. An entry matches when its data class is a supertype of `type` and its
     * resource class is a subtype of `annotationType`; each resource class is returned once, at
     * its first match.
     */
    @Synchronized
    fun findMatchingEntries(type: Class<*>, annotationType: Class<*>): ArrayList<Class<*>> {
        val matching = ArrayList<Class<*>>()
        for (key in primary as ArrayList<String>) {
            val registered = secondary as HashMap<String, List<RegistryEntry>>
            // Keys recorded without a list in the map are skipped.
            val entries = registered[key] ?: continue
            for (entry in entries) {
                if (entry.dataClass.isAssignableFrom(type) && annotationType.isAssignableFrom(entry.resourceClass) && !matching.contains(entry.resourceClass)) {
                    matching.add(entry.resourceClass)
                }
            }
        }
        return matching
    }

    /**
     * Reads the token store under the same monitor object that takeWorkSpec uses when removing, so
     * the check and a removal do not overlap.
     */
    fun containsWork(id: WorkId): Boolean {
        synchronized(secondary!!) {
            return (primary as TokenStore).tokensById.containsKey(id)
        }
    }

    /**
     * Kind 10 removes the completion source from the registry's listeners while holding the
     * registry's own lock. Every other kind treats `secondary` as the owning holder and removes
     * this holder's completion source from that holder's `secondary` map.
     */
    override fun removeListener(onResultListener: Task) {
        when (kind) {
            10 -> {
                val registry = primary as ListenerRegistry
                val source = secondary as TaskCompletionSource
                synchronized(registry.lock) {
                    registry.listeners.remove(source)
                }
            }
            else -> (secondary as MultiRoleHolder).let { holder ->
                (holder.secondary as MutableMap<Any?, Any?>).remove(this.primary as TaskCompletionSource)
            }
        }
    }

    /**
     * Puts the trigger back in the pending list and schedules a retry whose delay doubles after
     * each failure. Example with a limit of 4: retries are scheduled at 1, 2 and 4 seconds. The
     * next failure sees a delay of 8, which is above the limit, so it resets to 1 and only logs
     * without scheduling.
     */
    fun onRegistrationFailed(e: Throwable) {
        val uploader = secondary as TriggerUploader
        uploader.checkOnWorker()
        val host = uploader.host as ServiceHost
        // Cleared before any retry is scheduled, so a new registration attempt is not blocked by
        // this failed one.
        uploader.registrationInProgress = false
        uploader.getPendingTriggers().add(primary as PendingTrigger)
        val retryLimit = Flags.TRIGGER_RETRY_LIMIT.get(null) as Int
        if (uploader.retryDelaySeconds > retryLimit) {
            uploader.retryDelaySeconds = 1
            val logger = host.logger
            ServiceHost.checkInitialized(logger)
            logger.warning.log(
                "registerTriggerAsync failed. May try later. App ID, throwable",
                Logger.safeArg(host.getAppInfo().getAppId()),
                Logger.safeArg(e.toString())
            )
            return
        }
        val logger = host.logger
        ServiceHost.checkInitialized(logger)
        logger.warning.logDetails(
            "registerTriggerAsync failed. App ID, delay in seconds, throwable",
            Logger.safeArg(host.getAppInfo().getAppId()),
            Logger.safeArg(uploader.retryDelaySeconds.toString()),
            Logger.safeArg(e.toString())
        )
        val delaySeconds = uploader.retryDelaySeconds
        // The retry task is created once and reused; each failure only reschedules it.
        if (uploader.retryTask == null) {
            uploader.retryTask = DelayedTask(uploader, host, 1)
        }
        uploader.retryTask.schedule(delaySeconds * 1000L)
        val current = uploader.retryDelaySeconds
        uploader.retryDelaySeconds = current + current
    }

    /**
     * Records the key once, in first-seen order, then returns the stored list or creates and
     * stores an empty one. The returned list is the stored instance, so later additions to it are
     * visible to findMatchingEntries.
     */
    @Synchronized
    fun getOrCreateList(key: String): MutableList<Any?> {
        if (!(primary as ArrayList<Any>).contains(key)) {
            (primary as ArrayList<Any>).add(key)
        }
        val keyListMap = secondary as HashMap<Any, Any>
        return keyListMap[key] as MutableList<Any?>? ?: ArrayList<Any?>().also {
            keyListMap[key] = it
        }
    }

    /**
     * A failed task is returned as is, and so is a successful one whose result bundle lacks the
     * "google.messenger" key. When the key is present, the stored bundle is sent again through the
     * client, and a new task, fed by a continuation on that request, is returned instead.
     */
    override fun handleResult(task: Task): Any {
        val scheduler = primary as MessageClient
        val msg = secondary as Bundle
        if (!task.isSuccessful()) {
            return task
        }
        val data = task.getResult() as Bundle?
        if (data != null && data.containsKey("google.messenger")) {
            val requestTask = scheduler.send(msg)
            val executor = ExecutorProvider.DEFAULT
            val continued = TaskImpl()
            val entry = ContinuationEntry(executor, ResultMapper.SHARED, continued)
            requestTask.listenerQueue.add(entry)
            // Called after the entry is queued, so a request that has already finished still
            // delivers its result to the new continuation.
            requestTask.flushIfComplete()
            return continued
        }
        return task
    }

    /**
     * Gathers the request managers of every fragment below the stored fragment manager, at any
     * depth, into a new set.
     */
    override fun collectDescendants(): Set<RequestManager> {
        val set = HashSet<RequestManager>()
        collectRequestManagers(primary as FragmentManager, set)
        return set
    }

    /**
     * Depth-first: each fragment's children are visited before the fragment's own manager is
     * looked up. Fragments whose lifecycle has no cached manager add nothing.
     */
    fun collectRequestManagers(fragmentManager: FragmentManager, set: HashSet<RequestManager>) {
        val fragments = fragmentManager.c.f() as List<*>
        val size = fragments.size
        for (index in 0 until size) {
            val fragment = fragments[index] as Fragment
            collectRequestManagers(fragment.childFragmentManager, set)
            val retriever = secondary as MultiRoleHolder
            val lifecycle = fragment.lifecycle
            Threads.assertMainThread()
            val requestManager = (retriever.primary as HashMap<*, *>)[lifecycle] as RequestManager?
            if (requestManager != null) {
                set.add(requestManager)
            }
        }
    }

    /**
     * Returns the manager cached for this lifecycle or builds one. A new manager receives a
     * descendant provider holding this cache and the fragment manager, and this cache registers a
     * removal listener on the lifecycle. A manager created while the parent is visible is started
     * at once.
     */
    fun getOrCreateRequestManager(
        context: Context,
        glide: com.bumptech.glide.c_2,
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        isParentVisible: Boolean
    ): RequestManager {
        Threads.assertMainThread()
        Threads.assertMainThread()
        val managers = primary as HashMap<Lifecycle, RequestManager>
        val existing = managers[lifecycle]
        if (existing == null) {
            val lifecycleAdapter = LifecycleAdapter(lifecycle)
            val created = (secondary as RequestManagerFactory).build(glide, lifecycleAdapter, MultiRoleHolder(11, this, fragmentManager), context)
            managers[lifecycle] = created
            lifecycleAdapter.addListener(LifecycleRemovalListener(this, lifecycle))
            if (isParentVisible) {
                created.onStart()
            }
            return created
        }
        return existing
    }

    /**
     * The bounds are inclusive on [0, width-1] for x but exclude 0 for y. For example, in a 10x10
     * grid (0,0) is rejected and (0,1) accepted.
     */
    fun isValid(point: BarcodePoint): Boolean {
        val x = point.x
        if (x >= 0.0f) {
            val image = primary as BitGrid
            if (x <= image.width - 1) {
                val y = point.y
                if (y > 0.0f && y <= image.height - 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Opening is serialised by a per-path thread lock. While the database is still unconfigured, a
     * cross-process file lock is held as well, so only one opener configures it. ":memory:" skips
     * both path resolution and the file lock.
     */
    override fun open(fileName: String): Connection {
        var path = fileName
        val connectionManager = secondary as ConnectionManager
        if (path != ":memory:") {
            path = connectionManager.configuration.context.getDatabasePath(path).absolutePath
        }
        // The process lock is requested only when neither configuration is done nor in progress
        // and the database is file-backed.
        val lockHolder = FileLockHolder(path, !connectionManager.isConfigured && !connectionManager.isConfiguring && path != ":memory:")
        val threadLock = lockHolder.threadLock
        threadLock.lock()
        val processLock = lockHolder.processLock
        try {
            try {
                processLock?.openAndLockFile()
            } catch (e: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '" + path + "'. Was a proper path / name used in Room's database builder?",
                    e
                )
            }
            try {
                // Checked after the locks are taken: opening again from inside configuration
                // throws instead of configuring twice.
                if (connectionManager.isConfiguring) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = (primary as ConnectionOpener).open(path)
                // Only the first successful open runs configuration. The flag is reset in
                // `finally`, so a failed configuration can be retried by the next open.
                if (!connectionManager.isConfigured) {
                    try {
                        connectionManager.isConfiguring = true
                        ConnectionManager.configureDatabase(connectionManager, connection)
                    } finally {
                        connectionManager.isConfiguring = false
                    }
                } else {
                    if (connectionManager.configuration.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        CoreUtils.execSql(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        CoreUtils.execSql(connection, "PRAGMA synchronous = FULL")
                    }
                    ConnectionManager.applyPragmas(connection)
                    connectionManager.callbacks.onOpen(connection)
                }
                return connection
            } finally {
                // Closing the lock file's channel also releases the file lock taken on it. The
                // lock is therefore held only during this open, and clearing `secondary` lets the
                // next openAndLockFile reopen it.
                if (processLock != null) {
                    val channel = processLock.secondary as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            processLock.secondary = null
                        }
                    }
                }
            }
        } finally {
            // Released last, after the file lock, so the two locks are released in the reverse of
            // the order they were taken.
            threadLock.unlock()
        }
    }

    /**
     * Releases the lock from acquireCrossProcessLock and then closes its channel. An IOException
     * from either step is logged and not rethrown.
     */
    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Looks up the token under the shared monitor object, so it sees the store either before or
     * after any concurrent take.
     */
    fun getWorkSpecById(id: WorkId): WorkToken? {
        synchronized(secondary!!) {
            return (primary as TokenStore).tokenFor(id)
        }
    }

    /**
     * Wraps the token and lifespan in a WorkStarter and submits it to the executor's queue; the
     * work runs later on that queue, not on the caller's thread.
     */
    fun startWork(workSpecId: WorkToken, lifespanSec: Int) {
        val workTaskExecutor = secondary as TaskExecutor
        val starter = WorkStarter(primary as Processor, workSpecId, false, lifespanSec)
        ((workTaskExecutor as com.google.firebase.messaging.w_2).x as QueueExecutor).execute(starter)
    }

    /**
     * Removes and returns the token atomically with respect to containsWork and getWorkSpecById.
     */
    fun takeWorkSpec(id: WorkId): WorkToken? {
        synchronized(secondary!!) {
            return (primary as TokenStore).remove(id)
        }
    }

    /**
     * Kind 24 requires the ratio range to contain 1.0, then sets CONTROL_ZOOM_RATIO to 1.0. From
     * API 34, it also sets CONTROL_SETTINGS_OVERRIDE when the camera lists that value among its
     * available overrides.
     */
    override fun applyZoomControl(requestControl: RequestControl): RequestResult {
        when (kind) {
            24 -> {
                val minZoomRatio = getMinZoomRatio()
                require(1.0f <= getMaxZoomRatio() && minZoomRatio <= 1.0f)

                val options = mutableMapOf<CaptureRequest.Key<*>, Any>(CaptureRequest.CONTROL_ZOOM_RATIO to 1.0f)
                if (Build.VERSION.SDK_INT >= 34) {
                    val characteristics = (primary as CameraProperties).metadata
                    if (Build.VERSION.SDK_INT >= 34) {
                        val overrides = (characteristics as CharacteristicsMetadata).get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES) as IntArray?
                        if (overrides != null && overrides.contains(1)) {
                            options[CaptureRequest.CONTROL_SETTINGS_OVERRIDE] = 1
                        }
                    }
                }
                return RequestControl.setParameters(requestControl, options)
            }
            else -> {
                // With the ratio fixed at 1.0 the crop keeps the full size and is anchored at the
                // origin. Example: a 4000x3000 active array yields Rect(0, 0, 4000, 3000).
                val cropRegion = secondary as Rect
                if (Math.abs(1.0f) < Math.ulp(Math.abs(1.0f)) * 2.0 && com.bumptech.glide.h_2.o(5, "CXCP")) {
                    Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f")
                }
                val cropWidth = cropRegion.width() / 1.0f
                val cropHeight = cropRegion.height() / 1.0f
                val newCropLeft = (cropRegion.width() - cropWidth) / 2.0f
                val newCropTop = (cropRegion.height() - cropHeight) / 2.0f
                val newRect = Rect(
                    newCropLeft.toInt(),
                    newCropTop.toInt(),
                    (newCropLeft + cropWidth).toInt(),
                    (newCropTop + cropHeight).toInt()
                )
                val key = CaptureRequest.SCALER_CROP_REGION
                return RequestControl.setParameters(requestControl, mapOf(key to newRect))
            }
        }
    }

    /**
     * Removes the parameters that applyZoomControl sets. Kind 24 removes the zoom ratio key, plus
     * the settings-override key from API 34; other kinds remove the crop region key.
     */
    override fun getRequiredKeys(requestControl: RequestControl): RequestResult {
        return when (kind) {
            24 -> {
                val requiredKeys = mutableListOf<CaptureRequest.Key<*>>(CaptureRequest.CONTROL_ZOOM_RATIO)
                if (Build.VERSION.SDK_INT >= 34) {
                    requiredKeys.add(CaptureRequest.CONTROL_SETTINGS_OVERRIDE)
                }
                val configType = ConfigType.SESSION_CONFIG
                requestControl.removeParameters(requiredKeys)
            }
            else -> {
                val requiredKeys = com.bumptech.glide.g_2.o(CaptureRequest.SCALER_CROP_REGION)
                val configType = ConfigType.SESSION_CONFIG
                requestControl.removeParameters(requiredKeys)
            }
        }
    }

    /**
     * Kind 24 reports the upper end of its stored range. Other kinds read the maximum digital
     * zoom, using 1.0 when the key is absent. A value within two ulps of zero is logged and
     * replaced by 1.0; for example 0.0 gives 1.0, while 8.0 is returned unchanged.
     */
    override fun getMaxZoomRatio(): Float {
        return when (kind) {
            24 -> ((secondary as Range<*>).upper as Number).toFloat()
            else -> {
                val characteristics = (primary as CameraProperties).metadata
                val key = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
                var maxZoomRatio = 1.0f
                val maxDigitalZoom = ((characteristics as CharacteristicsMetadata).get(key) ?: 1.0f) as Float
                if (Math.abs(maxDigitalZoom) < Math.ulp(Math.abs(maxDigitalZoom)) * 2.0) {
                    if (com.bumptech.glide.h_2.o(5, "CXCP")) {
                        Log.w("CXCP", "Invalid max zoom ratio of $maxDigitalZoom detected, defaulting to 1.0f")
                    }
                } else {
                    maxZoomRatio = maxDigitalZoom
                }
                maxZoomRatio
            }
        }
    }

    /**
     * Kind 24 reports the lower end of its stored range; every other kind reports 1.0.
     */
    override fun getMinZoomRatio(): Float {
        return when (kind) {
            24 -> ((secondary as Range<*>).lower as Number).toFloat()
            else -> 1.0f
        }
    }

    /**
     * Does nothing once a channel is stored, so repeated calls do not lock twice. Otherwise it
     * creates parent directories, opens the file for writing and blocks in lock() until the
     * exclusive lock is granted. Any failure closes and clears the channel before rethrowing, so a
     * later call can try again.
     */
    @Throws(IOException::class)
    fun openAndLockFile() {
        val fileName = primary as String
        if (secondary as FileChannel? == null) {
            try {
                val file = File(fileName)
                val parentFile = file.parentFile
                parentFile?.mkdirs()
                val channel: FileChannel? = FileOutputStream(file).channel
                secondary = channel
                channel?.lock()
            } catch (e: Throwable) {
                (secondary as FileChannel?)?.close()
                secondary = null
                throw IllegalStateException("Unable to lock file: '$fileName'.", e)
            }
        }
    }

    /**
     * Kind 5 prints the first nine strengths of the Variable, then the Variable itself. A null
     * `primary` yields "[ ] null".
     */
    open override fun toString(): String {
        return when (kind) {
            5 -> {
                var str = "[ "
                if (primary != null) {
                    for (i in 0 until 9) {
                        str += "${(primary as Variable).strengths[i]} "
                    }
                }
                "$str] $primary"
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(source: Source, targetWidth: Int, targetHeight: Int, options: DecodeOptions): ResourceHolder {
            val listener = HeaderDecodedListener(targetWidth, targetHeight, options)
            val drawable = ImageDecoder.decodeDrawable(source, listener)
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            } else {
                return ResourceHolder(2, drawable)
            }
        }

        @JvmStatic
        fun nudgePoint(corner: BarcodePoint, avgX: Float, avgY: Float): BarcodePoint {
            var cornerX = corner.x
            var cornerY = corner.y
            // Moves each coordinate one unit away from the given reference values.
            cornerX = if (cornerX < avgX) cornerX - 1 else cornerX + 1
            cornerY = if (cornerY < avgY) cornerY - 1 else cornerY + 1
            return BarcodePoint(cornerX, cornerY)
        }

        @JvmStatic
        fun interpolatePoint(a: BarcodePoint, b: BarcodePoint, steps: Int): BarcodePoint {
            val dx = (b.x - a.x) / (steps + 1).toFloat()
            val dy = (b.y - a.y) / (steps + 1).toFloat()
            return BarcodePoint(a.x + dx, a.y + dy)
        }

        @JvmStatic
        fun acquireCrossProcessLock(applicationContext: Context): MultiRoleHolder? {
            var lock: FileLock? = null
            var lockFileChannel: FileChannel? = null
            var error: Throwable? = null
            try {
                val file = File(applicationContext.filesDir, "generatefid.lock")
                lockFileChannel = RandomAccessFile(file, "rw").channel
                lock = lockFileChannel.lock()
                return MultiRoleHolder(22, lockFileChannel, lock, false)
            } catch (e: IOException) {
                error = e
            } catch (e: Error) {
                error = e
            } catch (e: OverlappingFileLockException) {
                error = e
            }
            // Exception path goes here.
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error)
            // Cleanup failures are ignored, so the null return is not replaced by a second
            // exception.
            lock?.let { asset ->
                try {
                    asset.release()
                } catch (ignored: IOException) {
                }
            }
            lockFileChannel?.let { chan ->
                try {
                    chan.close()
                } catch (ignored: IOException) {
                }
            }
            return null
        }
    }
}
