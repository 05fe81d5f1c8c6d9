/*
 * Holds one of several unrelated kinds of state in the same four generic fields (primary,
 * secondary, index and extra), chosen by which constructor ran and recorded in mode. The barcode
 * form keeps a row of codeword columns, with adjustIndicatorColumn dropping inconsistent codewords
 * and toString printing them as a grid. The navigation-graph form looks up nodes and deep-link
 * matches, and the back-stack form saves or restores an entry's state. The future form chains
 * asynchronous steps in call(), and the messenger form queues requests on a replaceable
 * connection. The camera form builds a component in get() according to index. Each method casts
 * the fields to the types its own constructor stored, so calling it on an instance built another
 * way fails with a ClassCastException.
 */
package app.camera.provider

import adapter.CallbackAdapter
import adapter.CameraProperties
import adapter.CameraStateObserver
import adapter.CaptureConfigAdapter
import adapter.CapturePipeline
import adapter.CapturePipelineImpl
import adapter.FlashControl
import adapter.RequestControl
import adapter.RequestListener
import adapter.SurfaceManager
import adapter.TorchControl
import adapter.UseCaseCamera
import adapter.UseCaseThreads
import adapter.VideoUsageControl
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk
import androidx.datastore.preferences.protobuf.j1_2
import barcode.BarcodeInfo
import barcode.BoundingBox
import barcode.RowIndicatorColumn
import buffer.OverflowPolicy
import bundles.BundleReader
import collection.SparseMap
import collections.ArrayExtensions
import collections.CollectionUtils
import com.google.android.gms.internal.measurement.ac_2
import com.google.android.gms.internal.measurement.ag
import com.google.android.gms.internal.measurement.m0_2
import com.google.android.gms.internal.measurement.qg
import com.google.android.gms.internal.measurement.vd_2
import com.google.common.util.concurrent.ListenableFuture
import compat.InactiveSurfaceCloser
import compat.NoOps
import compat.TorchAsFlash
import compat.TorchCorrection
import config.CameraConfiguration
import core.CameraMetadata
import core.CameraPipeline
import core.CodewordColumn
import coroutines.JobContext
import entry.EntryStateHolder
import flash.TorchAsFlashImpl
import futures.DirectExecutor
import futures.FutureCall
import futures.FutureUtils
import impl.CameraSettings
import inject.ValueProvider
import iteration.IteratorFactory
import java.util.Formatter
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import links.DeepLinkRequest
import navigation.BackStackEntry
import navigation.DeepLinkMatch
import navigation.Destination
import navigation.Graph
import nodes.NodeIterator
import pipe.CameraStateAdapter
import pipe.RequestSettings
import pipe.SessionConfigAdapter
import pipe.ZslControl
import quirks.CameraQuirks
import saved.SavedStateController
import sequence.IteratorSequence
import sequence.SequenceBuilders
import stream.FlowSource
import tasks.PendingTask
import threads.NamedThreadFactory
import tuple.ValuePair
import usecase.AppComponent
import usecase.CameraComponent
import usecase.GraphConfigAccessor
import usecase.UseCaseCameraComponent
import usecase.UseCaseGraphContext
import validation.Checks
import workaround.InactiveSurfaceCloserImpl
import zoom.IntrinsicZoomCalculator

/**
 * Every method assumes the constructor that set up the matching field types: adjustIndicatorColumn
 * and toString use mode 1, findNode and bestDeepLinkMatch mode 4, call mode 2, enqueue mode 0 and
 * get mode 5.
 */
class ComponentProvider : FutureCall, ValueProvider {
    /**
     * Set once by each constructor: 0 messenger client, 1 barcode columns, 2 future chain, 3
     * back-stack entry state, 4 graph node map, 5 camera component provider, 6 flow buffer
     * settings; toString is the only method that branches on it.
     */
    @JvmField
    val mode: Int

    /**
     * Depending on mode this is the application context, barcode metadata, task holder, entry id,
     * graph, app component or flow source.
     */
    @JvmField
    val primary: Any?

    @JvmField
    var index: Int = 0

    /**
     * Depending on mode this is the scheduled executor, the column array, the seed result, the
     * argument bundle, the SparseMap of child nodes, the camera component or the overflow policy.
     */
    @JvmField
    val secondary: Any?

    @JvmField
    var extra: Any? = null

    /**
     * Holds the single shared messenger client that getInstance creates lazily.
     */
    companion object {
        @JvmField
        var instance: ComponentProvider? = null

        /**
         * Synchronized so concurrent first calls cannot create two clients; only the first
         * caller's context is used, and later contexts are ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ComponentProvider {
            if (instance == null) {
                // A single-thread scheduled pool is wrapped so callers of the executor cannot
                // reconfigure it, and its threads carry the same name that enqueue uses as its log
                // tag.
                instance = ComponentProvider(
                    context,
                    Executors.unconfigurableScheduledExecutorService(
                        Executors.newScheduledThreadPool(1, NamedThreadFactory("MessengerIpcClient"))
                    )
                )
            }
            return instance!!
        }
    }

    /**
     * Builds the form used by call(): count is how many leading entries of futures are inspected,
     * and result seeds the chain.
     */
    constructor(tasks: vd_2, result: m0_2, count: Int, futures: ArrayList<*>) {
        mode = 2
        primary = tasks
        secondary = result
        index = count
        extra = futures
    }

    // Drops indicator codewords whose row numbers do not fit the rows around them.
    fun adjustIndicatorColumn(column: CodewordColumn?) {
        // A null column is ignored and the call does nothing.
        if (column != null) {
            val indicator = column as RowIndicatorColumn
            val metadata = primary as BarcodeInfo
            val codewords = indicator.codewords as Array<BarcodeInfo?>
            // Row numbers are refreshed before removal so that removeIncorrectCodewords judges
            // current values.
            for (codeword in codewords) {
                codeword?.updateRowNumber()
            }
            indicator.removeIncorrectCodewords(codewords, metadata)
            val box = indicator.boundingBox as BoundingBox
            val isLeft = indicator.isLeft
            // The bounding-box corners on the column's own side give the vertical span to scan.
            val top = if (isLeft) box.topLeft else box.topRight
            val bottom = if (isLeft) box.bottomLeft else box.bottomRight
            // Image y coordinates are turned into codeword indexes; the loop below stops before
            // lastRow.
            val firstRow = indicator.imageRowToCodewordIndex(top.y.toInt())
            val lastRow = indicator.imageRowToCodewordIndex(bottom.y.toInt())
            // Starting at -1 means a first codeword on barcode row 0 gives a difference of 1 and
            // is taken as the next row.
            var barcodeRow = -1
            var maxRowHeight = 1
            var currentRowHeight = 0
            for (row in firstRow until lastRow) {
                val codeword = codewords[row]
                if (codeword != null) {
                    val rowNumber = codeword.rowNumber
                    var rowDifference = rowNumber - barcodeRow
                    // Another codeword on the same barcode row lengthens the current run.
                    if (rowDifference == 0) {
                        currentRowHeight++
                    } else {
                        // A step of exactly one row records the height of the run that just ended
                        // before moving on.
                        if (rowDifference == 1) {
                            maxRowHeight = Math.max(maxRowHeight, currentRowHeight)
                            barcodeRow = codeword.rowNumber
                        } else {
                            // Drops the codeword if its row goes backwards, lies at or past the
                            // metadata's row count, or jumps further than the number of slots
                            // scanned so far.
                            if (rowDifference < 0 || rowNumber >= metadata.rowNumber || rowDifference > row) {
                                codewords[row] = null
                                continue
                            }
                            // Tall rows widen the window checked below; for example a jump of 2
                            // with maxRowHeight 5 becomes 6 slots.
                            if (maxRowHeight > 2) {
                                rowDifference *= maxRowHeight - 2
                            }
                            // If the window reaches back past slot 0 there is no room for the
                            // skipped rows, and the codeword counts as conflicting.
                            var closePreviousFound = rowDifference >= row
                            var offset = 1
                            // Looks back up to rowDifference slots; any codeword found there means
                            // the jump is too abrupt. For example at row 10 with difference 3, a
                            // codeword at slot 9 causes slot 10 to be cleared.
                            while (offset <= rowDifference && !closePreviousFound) {
                                closePreviousFound = codewords[row - offset] != null
                                offset++
                            }
                            if (closePreviousFound) {
                                codewords[row] = null
                                continue
                            }
                            // An accepted jump becomes the new reference row.
                            barcodeRow = codeword.rowNumber
                        }
                        // Any row change starts a new run of height 1.
                        currentRowHeight = 1
                    }
                }
            }
        }
    }

    /**
     * Searches this graph's own map first, then child graphs when searchChildren is set, then the
     * parent graph. lastVisited names the graph the search just came from so that it is not
     * searched twice.
     */
    fun findNode(id: Int, lastVisited: Destination?, matchingDest: Destination?, searchChildren: Boolean): Destination? {
        val graph = primary as Graph
        val nodes = secondary as SparseMap
        var found = nodes.get(id) as Destination?
        if (matchingDest != null) {
            if (found == matchingDest && found?.parent == matchingDest.parent) {
                return found
            }
            found = null
        } else if (found != null) {
            return found
        }
        if (searchChildren) {
            // Walks every node in the map and descends only into child graphs other than
            // lastVisited.
            val iterator = (SequenceBuilders.fromIteratorFactory(IteratorFactory(2, nodes)) as IteratorSequence).iterator()
            do {
                if (!iterator.hasNext()) {
                    // When the children are exhausted without a hit, found is reset to null so
                    // that the parent search below runs.
                    found = null
                    break
                }
                val child = iterator.next() as Destination
                found = if (child is Graph && child != lastVisited) {
                    // This graph is passed as lastVisited so that the child does not climb back
                    // into it.
                    child.nodes.findNode(id, graph, matchingDest, true)
                } else {
                    null
                }
            } while (found == null)
        }
        if (found == null) {
            val parent = graph.parent
            if (parent != null && parent != lastVisited) {
                // Climbs to the parent and passes this graph as lastVisited so the parent skips
                // it, while searchChildren is kept for the parent's other children.
                return graph.parent!!.nodes.findNode(id, graph, matchingDest, searchChildren)
            }
            return null
        }
        return found
    }

    /**
     * Returns the largest of the given match, the best match among the direct children and, if
     * allowed, the parent's match. The ordering used is whatever CollectionUtils.largest applies
     * to DeepLinkMatch.
     */
    fun bestDeepLinkMatch(
        match: DeepLinkMatch?,
        request: DeepLinkRequest,
        searchParent: Boolean,
        lastVisited: Destination?,
    ): DeepLinkMatch? {
        val graph = primary as Graph
        val list = ArrayList<DeepLinkMatch>()
        val iterator = graph.iterator()
        while (true) {
            val nodeIterator = iterator as NodeIterator
            if (!nodeIterator.hasNext()) {
                break
            }
            val child = nodeIterator.next() as Destination
            var childMatch: DeepLinkMatch? = null
            // The child the search came from is skipped so a match is not counted twice.
            if (child != lastVisited) {
                childMatch = child.matchDeepLink(request)
            }
            if (childMatch != null) {
                list.add(childMatch)
            }
        }
        val bestChildMatch = CollectionUtils.largest(list) as DeepLinkMatch?
        val parent = graph.parent
        // The parent is asked only when searchParent is set and it is not lastVisited, and it is
        // told to skip this graph.
        val parentMatch = if (parent != null && searchParent && parent != lastVisited) {
            parent.matchDeepLinkSkipping(request, graph)
        } else {
            null
        }
        // Null candidates are filtered out first, so any of the three may be missing.
        return CollectionUtils.largest(
            ArrayExtensions.filterNotNull(arrayOf<DeepLinkMatch?>(match, bestChildMatch, parentMatch))
        ) as DeepLinkMatch?
    }

    /**
     * Starts from an already completed future holding result. For each of the first count futures
     * whose value reads as true, it appends one asynchronous transform to the chain.
     */
    @Throws(ExecutionException::class)
    override fun call(): ListenableFuture<*> {
        val tasks = primary as vd_2
        val result = secondary as m0_2
        val count = index
        val futures = extra as ArrayList<*>
        var future: ListenableFuture<*> = FutureUtils.immediate(result)
        // futures must hold at least count entries, or indexing throws.
        for (i in 0 until count) {
            if (FutureUtils.getDone(futures[i] as Future<*>) as Boolean) {
                if ((tasks.b as List<*>)[i] != null) {
                    throw ClassCastException()
                }
                val callback = ac_2(1)
                qg.a
                val state = ag.a()
                // A direct executor runs each transform on the thread that completes the previous
                // stage, so the steps run in list order.
                future = FutureUtils.transformAsync(future, vd_2(4, state, callback), DirectExecutor.INSTANCE)
            }
        }
        return future
    }

    /**
     * Synchronized so the check-and-replace of the connection in extra cannot interleave between
     * callers on this instance.
     */
    @Synchronized
    fun enqueue(request: IpcRequest): PendingTask {
        // Level 3 is Log.DEBUG, so the request text is built only when debug logging is on for
        // this tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing " + request.toString())
        }
        // A connection that no longer accepts requests is replaced by a fresh one.
        if (!(extra as MessengerConnection).enqueue(request)) {
            // When the current connection refuses the request, a new connection bound to this
            // client replaces it. The request is then queued there and the result of that second
            // enqueue is not checked.
            val connection = MessengerConnection(this)
            extra = connection
            connection.enqueue(request)
        }
        // Callers wait on the request's own task, not on the connection.
        return request.taskSource.task
    }

    /**
     * Builds a new object for each call, and index, fixed at construction, selects what is built.
     * Ids outside 0 to 11 throw an AssertionError.
     */
    override fun get(): Any? {
        val app = primary as AppComponent
        val useCaseComponent = extra as UseCaseCameraComponent
        val camera = secondary as CameraComponent
        val id = index
        when (id) {
            0 -> {
                val graphContext = useCaseComponent.useCaseGraphContextProvider.get() as UseCaseGraphContext
                val threads = camera.threadsProvider.get() as UseCaseThreads
                if (useCaseComponent.optionalComponentProvider.get() != null) {
                    throw ClassCastException()
                }
                val captureConfigAdapter = useCaseComponent.captureConfigAdapterProvider.get() as CaptureConfigAdapter
                val requestProcessorProvider = useCaseComponent.requestProcessorProvider
                val sessionConfigAdapterProvider = useCaseComponent.sessionConfigAdapterProvider
                val sessionManagerProvider = useCaseComponent.sessionManagerProvider
                return RequestControl(
                    graphContext,
                    threads,
                    captureConfigAdapter,
                    requestProcessorProvider,
                    sessionConfigAdapterProvider,
                    sessionManagerProvider,
                )
            }
            // Both accessors wrap the same graphConfig and are told apart only by the flag passed
            // to each.
            1 -> {
                val graphConfig = useCaseComponent.graphConfig
                val cameraStateAdapter = camera.cameraStateAdapterProvider.get() as CameraStateAdapter
                if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                    Log.d("CXCP", "Prepared UseCaseGraphContext (Deferred)")
                }
                val deferredGraph = GraphConfigAccessor(graphConfig, 0)
                val deferredConfig = GraphConfigAccessor(graphConfig, 1)
                val cameraGraph = graphConfig.cameraGraph
                return UseCaseGraphContext(deferredGraph, cameraStateAdapter, cameraGraph, deferredConfig)
            }
            // Id 2 always yields null.
            2 -> {
                return null
            }
            3 -> {
                val captureCallbackProvider = useCaseComponent.captureCallbackProvider
                val threads = camera.threadsProvider.get() as UseCaseThreads
                return CallbackAdapter(captureCallbackProvider, threads)
            }
            4 -> {
                return UseCaseCamera(
                    useCaseComponent.sessionManagerProvider,
                    useCaseComponent.useCaseCameraStateProvider,
                    useCaseComponent.useCaseGraphContextProvider.get() as UseCaseGraphContext,
                    useCaseComponent.requestProcessorProvider,
                    camera.threadsProvider.get() as UseCaseThreads,
                    app.appConfig.cameraSettings as CameraSettings,
                )
            }
            5 -> {
                val capturePipelineImplProvider = useCaseComponent.capturePipelineImplProvider
                val capturePipelineTorchCorrectionProvider = useCaseComponent.capturePipelineTorchCorrectionProvider
                // When TorchCorrection.isEnabled is set, the torch-correcting pipeline replaces
                // the plain one. That pipeline (id 9) is given the plain pipeline's provider, so
                // the choice does not refer back to itself.
                if (TorchCorrection.isEnabled) {
                    return capturePipelineTorchCorrectionProvider.get() as CapturePipeline
                }
                return capturePipelineImplProvider.get() as CapturePipeline
            }
            6 -> {
                val requestSettings = useCaseComponent.requestSettingsProvider.get() as RequestSettings
                val flashControl = camera.flashControlProvider.get() as FlashControl
                val torchControl = camera.torchControlProvider.get() as TorchControl
                val videoUsageControl = camera.videoUsageControlProvider.get() as VideoUsageControl
                val threads = camera.threadsProvider.get() as UseCaseThreads
                val requestListener = camera.requestListenerProvider.get() as RequestListener
                val cameraQuirks = camera.cameraQuirksProvider.get() as CameraQuirks
                val configuration: CameraConfiguration = camera.configSource.load()
                val intrinsicZoomCalculator = camera.intrinsicZoomCalculatorProvider.get() as IntrinsicZoomCalculator
                // Torch-as-flash behaviour is used only when the quirk list contains
                // UseTorchAsFlashQuirk; otherwise a no-op stands in.
                val torchAsFlash: TorchAsFlash = if (cameraQuirks.quirks().contains(UseTorchAsFlashQuirk::class.java)) {
                    TorchAsFlashImpl(cameraQuirks, configuration, intrinsicZoomCalculator)
                } else {
                    NoOps.torchAsFlash
                }
                val cameraProperties = camera.cameraPropertiesProvider.get() as CameraProperties
                val useCaseCameraStateProvider = useCaseComponent.useCaseCameraStateProvider
                val graphContext = useCaseComponent.useCaseGraphContextProvider.get() as UseCaseGraphContext
                return CapturePipelineImpl(
                    requestSettings,
                    flashControl,
                    torchControl,
                    videoUsageControl,
                    threads,
                    requestListener,
                    torchAsFlash,
                    cameraProperties,
                    useCaseCameraStateProvider,
                    graphContext,
                )
            }
            // Id 7 returns a new RequestSettings with its default values.
            7 -> {
                val cameraProperties = camera.cameraPropertiesProvider.get() as CameraProperties
                val graphContext = useCaseComponent.useCaseGraphContextProvider.get() as UseCaseGraphContext
                val zslControl = camera.zslControlProvider.get() as ZslControl
                val threads = camera.threadsProvider.get() as UseCaseThreads
                camera.callbackMap()
                val requestSettings = RequestSettings()
                CameraMetadata.isZslSupported(cameraProperties.metadata)
                return requestSettings
            }
            // Observes camera state through the shared graph context and the camera's callback
            // map.
            8 -> {
                val graphContext = useCaseComponent.useCaseGraphContextProvider.get() as UseCaseGraphContext
                val callbackMap = camera.callbackMap()
                return CameraStateObserver(graphContext, callbackMap)
            }
            9 -> return TorchCorrection(
                camera.cameraPropertiesProvider.get() as CameraProperties,
                useCaseComponent.capturePipelineImplProvider,
                camera.threadsProvider.get() as UseCaseThreads,
                camera.torchControlProvider.get() as TorchControl,
            )
            10 -> {
                val threads = camera.threadsProvider.get() as UseCaseThreads
                val cameraPipeline = app.appConfig.cameraPipeline as CameraPipeline
                Checks.requireProvided(cameraPipeline)
                val cameraQuirks = camera.cameraQuirksProvider.get() as CameraQuirks
                val quirkSet = cameraQuirks.quirks()
                // The no-op closer is chosen only when none of the three surface quirks is
                // present; any one of them selects the real closer.
                val surfaceCloser: InactiveSurfaceCloser = if (!quirkSet.contains(ConfigureSurfaceToSecondarySessionFailQuirk::class.java)
                    && !quirkSet.contains(PreviewOrientationIncorrectQuirk::class.java)
                    && !quirkSet.contains(TextureViewIsClosedQuirk::class.java)
                ) {
                    NoOps.inactiveSurfaceCloser
                } else {
                    InactiveSurfaceCloserImpl()
                }
                val sessionConfigAdapter = useCaseComponent.sessionConfigAdapterProvider.get() as SessionConfigAdapter
                return SurfaceManager(threads, cameraPipeline, surfaceCloser, sessionConfigAdapter)
            }
            // Id 11 hands back the camera graph config held by the use-case component.
            11 -> return useCaseComponent.graphConfig.cameraGraphConfig
            else -> throw AssertionError(id)
        }
    }

    override fun toString(): String {
        // Only mode 1 gets a custom rendering: one line per codeword row, with one 8-character
        // cell per column slot.
        when (mode) {
            1 -> {
                val columnCount = index
                val columns = secondary as Array<CodewordColumn?>
                // Row count comes from the first column slot, or from the last slot if the first
                // is empty; if both are empty the !! throws.
                var column = columns[0]
                if (column == null) {
                    column = columns[columnCount + 1]
                }
                Formatter().use { formatter ->
                    for (row in 0 until (column!!.codewords as Array<BarcodeInfo?>).size) {
                        formatter.format("CW %3d:", row)
                        for (col in 0 until columnCount + 2) {
                            val current = columns[col]
                            if (current == null) {
                                // Empty cells keep the same width as filled ones, so the columns
                                // stay aligned.
                                formatter.format("    |   ")
                            } else {
                                val codeword = (current.codewords as Array<BarcodeInfo?>)[row]
                                if (codeword == null) {
                                    formatter.format("    |   ")
                                } else {
                                    // Prints the row number and value; for example row 2 with
                                    // value 45 gives "   2| 45".
                                    formatter.format(" %3d|%3d", codeword.rowNumber, codeword.value)
                                }
                            }
                        }
                        formatter.format("%n")
                    }
                    // The text is read before use closes the formatter on return.
                    return formatter.toString()
                }
            }
            else -> return super.toString()
        }
    }

    /**
     * Messenger client form: the application context is kept instead of the given context, and
     * extra starts with a connection bound to this instance.
     */
    constructor(context: Context, service: ScheduledExecutorService) {
        mode = 0
        extra = MessengerConnection(this)
        index = 1
        secondary = service
        primary = context.applicationContext
    }

    /**
     * Captures a live entry's id, destination and arguments. It then has the entry's saved-state
     * controller write into a new bundle, which is filled before the constructor returns.
     */
    constructor(entry: BackStackEntry, destinationId: Int) {
        mode = 3
        primary = entry.id
        index = destinationId
        val stateHolder: EntryStateHolder = entry.stateHolder
        secondary = stateHolder.arguments()
        val bundle = com.bumptech.glide.e_2.b(*arrayOf<ValuePair<String, Any?>>())
        extra = bundle
        (stateHolder.savedStateController as SavedStateController).performSave(bundle)
    }

    /**
     * Barcode form: the column array has columnCount + 2 slots, all empty at first, and extra
     * holds the bounding box.
     */
    constructor(metadata: BarcodeInfo, box: BoundingBox) {
        mode = 1
        primary = metadata
        val columnCount = metadata.columnCount
        index = columnCount
        extra = box
        secondary = arrayOfNulls<CodewordColumn>(columnCount + 2)
    }

    /**
     * Graph form: starts with an empty node map, leaving index at 0 and extra null.
     */
    constructor(graph: Graph) {
        mode = 4
        primary = graph
        secondary = SparseMap(0)
    }

    /**
     * Restores what the entry constructor saved, using the same keys. A missing id, argument
     * bundle or saved-state bundle throws a NullPointerException, and the destination id is read
     * through requireInt.
     */
    constructor(state: Bundle) {
        mode = 3
        val id = state.getString("nav-entry-state:id")
        if (id == null) {
            j1_2.B("nav-entry-state:id")
            throw NullPointerException()
        }
        primary = id
        index = BundleReader.requireInt(state, "nav-entry-state:destination-id")
        val args = state.getBundle("nav-entry-state:args")
        if (args == null) {
            j1_2.B("nav-entry-state:args")
            throw NullPointerException()
        }
        secondary = args
        val savedState = state.getBundle("nav-entry-state:saved-state")
        if (savedState == null) {
            j1_2.B("nav-entry-state:saved-state")
            throw NullPointerException()
        }
        extra = savedState
    }

    /**
     * Flow buffer form: stores the capacity, the overflow policy, the upstream source and the job
     * context unchanged.
     */
    constructor(capacity: Int, overflow: OverflowPolicy, source: FlowSource, context: JobContext) {
        mode = 6
        primary = source
        index = capacity
        secondary = overflow
        extra = context
    }

    /**
     * Camera provider form: id is the branch that get() builds on every call.
     */
    constructor(app: AppComponent, camera: CameraComponent, useCaseComponent: UseCaseCameraComponent, id: Int) {
        mode = 5
        primary = app
        secondary = camera
        extra = useCaseComponent
        index = id
    }
}
