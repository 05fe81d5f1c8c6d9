/*
 * Runs one of twenty-five suspend bodies, chosen by caseIndex, from a single SuspendLambda class.
 * The bodies cover camera availability callbacks that feed channel producers, camera event
 * dispatch, flow collection and forwarding, preference edits and reads, a counted channel-draining
 * loop, a delayed network constraint signal, tracker listener registration, request submission and
 * a feature combination query. invoke calls create, which copies the captured primary and
 * secondary values into a fresh instance, and for some cases the invocation argument too; it then
 * starts that instance's invokeSuspend with Unit. invokeSuspend is a state machine driven by
 * label. At label 0 it runs the body up to a suspending call, setting label first and returning
 * COROUTINE_SUSPENDED if the callee suspends; a later resume re-enters with the result and
 * continues from the stored label.
 */
package androidx.lifecycle

import adapter.CameraController
import adapter.ConfigType
import adapter.FeatureQueryHandle
import adapter.FeatureQueryRequest
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.util.Log
import callbacks.OneArgFunction
import callbacks.TwoArgFunction
import callbacks.ZeroArgFunction
import camera.ActionHolder
import camera.AvailabilityListener
import app.camera.CameraAvailabilityCallback
import camera.CameraConfig
import camera.CameraDevices
import camera.CameraErrorEvent
import camera.CameraEvent
import camera.CameraListener
import camera.CameraManagerCompat
import camera.CameraPreviewEvent
import camera.CameraStateHolder
import app.camera.DispatchAction
import camera.StateCollector
import channels.ChannelProducer
import channels.ChannelReceiver
import channels.ChannelSender
import common.CameraThreads
import common.ResultUtils
import concurrent.CompletableResult
import concurrent.CoroutineUtils
import concurrent.DeferredResult
import concurrent.TaskScope
import constraints.ConstraintResult
import constraints.ConstraintTags
import constraints.NetworkConstraintWatcher
import errors.InvalidStateException
import flow.DataFlow
import flow.FlowOps
import flow.FlowSink
import graph.CameraGraphState
import graph.FormatNames
import graph.QueryResult
import helpers.SuspendHelpers
import inject.InstanceProvider
import logging.WorkLog
import media.UriWorker
import observers.TrackerConstraint
import observers.TrackerListener
import operators.ChannelFlowBase
import operators.FlowOperator
import prefs.PreferenceKey
import prefs.PreferenceValues
import prefs.PreferencesTransform
import producers.ProducerHelpers
import queue.CameraGraphHolder
import scopes.InvocationScope
import session.SessionHolder
import storage.EditTransform
import storage.JavaDataStorage
import store.DataState
import store.DataStoreSource
import store.InitContext
import store.StoreHandle
import store.UpdateMessage
import store.UpdateProcessor
import trackers.ReceiverTrackerLog
import trackers.StateTrackerLog
import work.TaskGroup
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda shared by several call sites; [caseIndex] selects which body runs,
 * [primary] and [secondary] hold that body's captured values.
 */
class r0_2 : SuspendLambda, TwoArgFunction {
    /**
     * Position in the state machine: 0 before the body has started, 1 or 2 once a suspending call
     * has been set up. invokeSuspend sets it before each suspending call so that a later resume
     * continues at the right step. In each branch, a value that branch does not handle throws
     * IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction and read by both create and invokeSuspend to pick the branch. In
     * invokeSuspend any value outside 0 to 23 runs the final flow-emit branch, and create turns
     * such a value into 24 on the copy.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Mutable because create stores the invocation argument here for the single-capture cases.
     * Cases 13 and 22 to 24 also set it to null around suspension points, and case 13 keeps its
     * block here while waiting on the channel.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Captured value copied unchanged into each instance made by create; its type depends on
     * caseIndex, for example a CameraManagerCompat in case 2 or a PreferenceKey in case 8.
     */
    @JvmField
    val secondary: Any?

    constructor(
        first: Any?,
        second: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int
    ) : super(2, completion) {
        // Stores first in primary and second in secondary, the layout create uses for cases 5, 7
        // to 9, 14, 15 and 20.
        this.caseIndex = caseIndex
        this.primary = first
        this.secondary = second
    }

    /**
     * Fills the same fields as the constructor above but takes secondary first. The trailing
     * Boolean gives this overload a JVM signature distinct from the one above, whose parameter
     * types would otherwise match. Cases 6, 17 and 18 use it.
     */
    constructor(
        second: Any?,
        first: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int,
        swapped: Boolean
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        this.secondary = second
        this.primary = first
    }

    /**
     * Leaves primary null. create fills it right afterwards from the invocation value, except in
     * case 13, whose receive loop stores the block there later.
     */
    constructor(second: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.secondary = second
    }

    constructor(
        block: OneArgFunction?,
        deferred: CompletableResult?,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        // Fixes caseIndex at 21, so this overload yields the body that runs the block and then
        // completes the given CompletableResult from its outcome.
        this.caseIndex = 21
        this.primary = block
        this.secondary = deferred
    }

    constructor(
        function: TwoArgFunction?,
        state: DataState?,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        // Fixes caseIndex at 11: the body reads the DataState value once and passes it to the
        // function.
        this.caseIndex = 11
        this.primary = function
        this.secondary = state
    }

    constructor(
        controller: CameraController?,
        completion: Continuation<Any?>?,
        list: List<*>?
    ) : super(2, completion) {
        // Fixes caseIndex at 19, whose body submits the list through the controller's request
        // processor and awaits the outcome.
        this.caseIndex = 19
        val configType = ConfigType.SESSION_CONFIG
        this.primary = controller
        this.secondary = list
    }

    /**
     * Builds a new instance for each invocation rather than reusing this one, so each run has its
     * own label and fields. The single-capture cases (0 to 4, 10, 12, 16 and 22 to 24) receive
     * value in primary, for example the CameraEvent in case 4 or the element to emit in the last
     * branch. The other cases copy both captures and ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            0 -> {
                val call = r0_2(secondary as TwoArgFunction?, continuation, 0)
                call.primary = value
                call
            }

            1 -> {
                val call = r0_2(secondary as com.google.firebase.messaging.w_2?, continuation, 1)
                call.primary = value
                call
            }

            2 -> {
                val call = r0_2(secondary as CameraManagerCompat?, continuation, 2)
                call.primary = value
                call
            }

            3 -> {
                val call = r0_2(secondary as CameraDevices?, continuation, 3)
                call.primary = value
                call
            }

            4 -> {
                val call = r0_2(secondary as CameraStateHolder?, continuation, 4)
                call.primary = value
                call
            }

            5 -> r0_2(primary as DataFlow?, secondary as CameraConfig?, continuation, 5)
            // Case 6 copies the event from this instance's primary instead of taking value, and
            // passes secondary first because this overload takes its arguments in that order.
            6 -> r0_2(secondary as CameraGraphHolder?, primary, continuation, 6, false)
            7 -> r0_2(primary as JavaDataStorage?, secondary as OneArgFunction?, continuation, 7)
            8 -> r0_2(primary as JavaDataStorage?, secondary as PreferenceKey?, continuation, 8)
            9 -> r0_2(primary as UriWorker?, secondary as Uri?, continuation, 9)
            10 -> {
                val call = r0_2(secondary as List<*>?, continuation, 10)
                call.primary = value
                call
            }

            11 -> r0_2(primary as TwoArgFunction?, secondary as DataState?, continuation)
            12 -> {
                val call = r0_2(secondary as UpdateProcessor?, continuation, 12)
                call.primary = value
                call
            }

            // Case 13 copies only secondary; primary stays null until the receive loop stores the
            // block in it.
            13 -> r0_2(secondary as com.google.firebase.messaging.w_2?, continuation, 13)
            14 -> r0_2(primary as TaskGroup?, secondary as ZeroArgFunction?, continuation, 14)
            15 -> r0_2(primary as NetworkConstraintWatcher?, secondary as ChannelProducer?, continuation, 15)
            16 -> {
                val call = r0_2(secondary as TrackerConstraint?, continuation, 16)
                call.primary = value
                call
            }

            17 -> r0_2(secondary as TwoArgFunction?, primary as InvocationScope?, continuation, 17, false)
            18 -> r0_2(
                secondary as TwoArgFunction?,
                primary as kotlin.jvm.internal.s_2?,
                continuation,
                18,
                false
            )

            19 -> {
                val controller = primary as CameraController?
                val list = secondary as List<*>?
                val configType = ConfigType.SESSION_CONFIG
                // Goes through the dedicated constructor, which sets caseIndex 19 itself.
                r0_2(controller, continuation, list)
            }

            20 -> r0_2(primary as FeatureQueryHandle?, secondary as FeatureQueryRequest?, continuation, 20)
            21 -> r0_2(primary as OneArgFunction?, secondary as CompletableResult?, continuation)
            22 -> {
                val call = r0_2(secondary as ChannelFlowBase?, continuation, 22)
                call.primary = value
                call
            }

            23 -> {
                val call = r0_2(secondary as FlowOperator?, continuation, 23)
                call.primary = value
                call
            }

            else -> {
                // Any caseIndex not matched above yields a copy with caseIndex 24, which
                // invokeSuspend handles in its final branch.
                val call = r0_2(secondary as FlowSink?, continuation, 24)
                call.primary = value
                call
            }
        }
    }

    /**
     * Starts a fresh run. create copies this lambda with the given argument, and the returned
     * instance executes from label 0 with Unit as the initial result, which each branch's
     * throwOnFailure accepts. The cast holds because every branch of create returns an r0_2.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as r0_2).invokeSuspend(Unit)
    }

    /**
     * Called with Unit on the first run and with the resume result afterwards. Each branch passes
     * that result to throwOnFailure before anything else, so a failed resume rethrows inside the
     * body at the step where it left off.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Reassigned by branches that use the suspending call's result, so the code after each
        // inner when sees the same value whether the call completed at once or resumed later.
        var p1 = result
        return when (caseIndex) {
            0 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // Runs the captured block with the invocation value as its argument; the
                        // block's result is dropped and the branch yields Unit.
                        val scope = primary as TaskScope?
                        val block = secondary as TwoArgFunction
                        // label becomes 1 before the call, so if the block suspends, the resume
                        // enters the 1 branch and only checks for failure.
                        label = 1
                        if (block.invoke(scope, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            1 -> {
                val element = secondary as com.google.firebase.messaging.w_2
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val scope = primary as ChannelProducer
                        // Creates a CameraAvailabilityCallback bound to the producer. It is
                        // registered with the CameraManager from the element's x provider, using
                        // the executor from its y threads. The coroutine then waits in awaitClose
                        // with a DispatchAction holding the manager and the callback.
                        val statusCallbackLogic = CameraAvailabilityCallback(scope)
                        // The !! throws NullPointerException if the provider returns null, before
                        // any callback is registered.
                        val manager = ((element.x as InstanceProvider).get() as CameraManager?)!!
                        val executor = (element.y as CameraThreads).lazyExecutor.value as Executor
                        manager.registerAvailabilityCallback(executor, statusCallbackLogic)
                        val msg = DispatchAction(1, manager, statusCallbackLogic)
                        label = 1
                        // The DispatchAction is handed to awaitClose together with the scope, and
                        // the coroutine stays suspended there; once resumed, the branch only
                        // checks for failure and returns Unit.
                        if (ProducerHelpers.awaitClose(scope, msg, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            2 -> {
                val secondary = secondary as CameraManagerCompat
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val scope = primary as ChannelProducer
                        // Follows the case 1 pattern, but the manager and executor come from the
                        // CameraManagerCompat itself, and the DispatchAction holds the compat
                        // object rather than the raw manager.
                        val cb = AvailabilityListener(scope, secondary)
                        val manager = secondary.manager
                        manager.registerAvailabilityCallback(secondary.threads.executor, cb)
                        val e = DispatchAction(2, secondary, cb)
                        label = 1
                        if (ProducerHelpers.awaitClose(scope, e, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            3 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val scope = primary as ChannelProducer
                        val secondary = secondary as CameraDevices
                        val cb = AvailabilityListener(secondary, scope)
                        val manager = secondary.managerProvider.get() as CameraManager
                        // This case registers with a Handler from the devices' threads instead of
                        // an executor, and does so before the initial id list is sent.
                        manager.registerAvailabilityCallback(cb, secondary.threads.handler())
                        // Use the cached id list if there is one, otherwise query the ids now.
                        val cached = synchronized(secondary.lock) {
                            secondary.cachedIds
                        }
                        if (cached != null) {
                            CameraDevices.sendIds(scope, cached)
                        } else {
                            // If the query also yields null, no initial list is sent, but the
                            // producer still waits for close below.
                            val list = secondary.queryIds()
                            if (list != null) {
                                CameraDevices.sendIds(scope, list)
                            }
                        }
                        val e = DispatchAction(3, manager, cb)
                        label = 1
                        if (ProducerHelpers.awaitClose(scope, e, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            4 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // A null event matches none of the handled types and so reaches the else
                        // branch, which throws InvalidStateException(12).
                        val event = primary as CameraEvent?
                        val element = secondary as CameraStateHolder
                        label = 1
                        // The type checks run in this order and the first match wins, which
                        // decides the handler for an event of more than one of these types. label
                        // is already 1, so a handler that suspends resumes into the failure check.
                        val outcome = when (event) {
                            is CameraPreviewEvent -> element.handle(event, this)
                            is CameraListener -> element.handle(event, this)
                            is ActionHolder -> element.handle(event, this)
                            is CameraErrorEvent -> element.handle(event, this)
                            else -> throw InvalidStateException(12)
                        }
                        if (outcome === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            5 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val flow = primary as DataFlow
                        // Collects the whole flow into a StateCollector built from 1 and the
                        // captured CameraConfig; the branch finishes only when collect returns.
                        val collector = StateCollector(1, secondary as CameraConfig?)
                        label = 1
                        if (flow.collect(collector, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            6 -> {
                val event = primary
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // The event logged and forwarded is the captured primary copied by create,
                        // not the invocation value.
                        Log.d("CXCP", "PruningProcessingQueue: Processing $event")
                        // The holder's processor is itself an r0_2, and invoke runs it through
                        // create. Each event is therefore processed by a fresh copy, while the
                        // holder's instance keeps its own label unchanged.
                        val processor = (secondary as CameraGraphHolder).processor as r0_2
                        label = 1
                        if (processor.invoke(event, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            7 -> {
                val storage = primary as JavaDataStorage
                // editing guards against nested edits. It is set to true for the update and reset
                // to false on each exit from this branch: an immediate failure, a failed resume, a
                // failed cast or success.
                val editing = storage.editing
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // A nested edit fails through error, which throws IllegalStateException
                        // before the flag is touched, so the outer edit's true flag is kept.
                        if (editing.get() == true) {
                            error(
                                "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                                    "This causes deadlocks, and is generally indicative of a code smell.\n" +
                                    "Instead, either pass around the initial `MutablePreferences` instance, " +
                                    "or don't do everything in a single callback. "
                            )
                        }
                        editing.set(true)
                        try {
                            val data = storage.store
                            // The caller's OneArgFunction is wrapped in EditTransform and then in
                            // PreferencesTransform before being passed to updateData.
                            val transform = EditTransform(secondary as OneArgFunction?, null)
                            label = 1
                            // If updateData finishes without suspending, p1 holds its result here
                            // and flows to the cast below without going through the resume branch.
                            p1 = data.updateData(PreferencesTransform(transform, null, 1), this)
                            if (p1 === coroutine_suspended) {
                                return coroutine_suspended
                            }
                        } catch (th: Throwable) {
                            editing.set(false)
                            throw th
                        }
                    }

                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(p1)
                        } catch (th: Throwable) {
                            editing.set(false)
                            throw th
                        }
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The caller receives the PreferenceValues produced by updateData; a result of
                // another type throws ClassCastException, and that path also resets the flag.
                val res = try {
                    p1 as PreferenceValues?
                } catch (th: Throwable) {
                    editing.set(false)
                    throw th
                }
                editing.set(false)
                res
            }

            8 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // Reads only the first value of the store's data flow, or null if the flow
                        // ends without one.
                        val dataInternal = ((primary as JavaDataStorage).store.inner as DataStoreSource).getData()
                        label = 1
                        p1 = FlowOps.firstOrNull(dataInternal, this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A missing preferences value and a missing key both give -1L. For example, if the
                // flow emits nothing, p1 is null and the branch returns -1L without reading the
                // key.
                val prefs = p1 as PreferenceValues?
                if (prefs != null) {
                    var res: Any? = prefs.values.get(secondary as PreferenceKey?)
                    if (res is ByteArray) {
                        // A ByteArray is copied so that changes the caller makes to the returned
                        // array do not reach the array held in the preferences map.
                        res = res.copyOf()
                    }
                    if (res != null) {
                        res
                    } else {
                        -1L
                    }
                } else {
                    -1L
                }
            }

            9 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // Passes the captured Uri, possibly null, to the worker's handler and
                        // returns Unit once it finishes.
                        val worker = (primary as UriWorker).handler
                        val uri = secondary as Uri?
                        label = 1
                        if (worker.handle(uri, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            10 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val client = primary as InitContext?
                        val ids = secondary as List<*>?
                        label = 1
                        // Hands the captured id list and the InitContext taken from the invocation
                        // value to SuspendHelpers.runEach.
                        if (SuspendHelpers.runEach(ids, client, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            11 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val function = primary as TwoArgFunction
                        // The state value is read once when the body starts, so later changes to
                        // the DataState are not seen by this call. The function's result is
                        // returned as this lambda's result.
                        val state = (secondary as DataState).value
                        label = 1
                        p1 = function.invoke(state, this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                p1
            }

            12 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val action = primary as UpdateMessage?
                        val callback = secondary as UpdateProcessor?
                        label = 1
                        // process takes the captured processor first and the invocation message
                        // second.
                        if (UpdateProcessor.process(callback, action, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            13 -> {
                // Reads fields of the secondary element. L holds a StoreHandle wrapping the
                // AtomicInteger counter, and x a TaskScope whose context is checked each round. y
                // is the r0_2 block applied to each item, and C is the channel read from.
                val element = secondary as com.google.firebase.messaging.w_2
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // The counter must be positive when the body starts; zero or less fails
                        // with IllegalStateException("Check failed.") before anything is received.
                        if (((element.L as StoreHandle).inner as AtomicInteger).get() <= 0) {
                            error("Check failed.")
                        }
                    }

                    1 -> {
                        // Resumed after receive: primary still holds the block stored before
                        // suspending, and p1 is the received item.
                        val block = primary as r0_2
                        ResultUtils.throwOnFailure(p1)
                        primary = null
                        label = 2
                        if (block.invoke(p1, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                        // If the block suspends, its resume lands in label 2, which does this
                        // decrement instead, so each item lowers the counter exactly once in this
                        // instance.
                        if (((element.L as StoreHandle).inner as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }

                    2 -> {
                        ResultUtils.throwOnFailure(p1)
                        if (((element.L as StoreHandle).inner as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Receive and handle one item per pending count until the count drops to zero.
                do {
                    // Each round first checks the scope's context with ensureActive, before
                    // reading the block and channel again.
                    CoroutineUtils.ensureActive((element.x as TaskScope).context())
                    val block = element.y as r0_2
                    val channel = element.C as ChannelReceiver
                    // The block is kept in primary across the receive so the label 1 branch can
                    // find it after a resume; it is cleared before the block runs.
                    primary = block
                    label = 1
                    val received = channel.receive(this)
                    if (received === coroutine_suspended) {
                        return coroutine_suspended
                    }
                    primary = null
                    label = 2
                    if (block.invoke(received, this) === coroutine_suspended) {
                        return coroutine_suspended
                    }
                } while (((element.L as StoreHandle).inner as AtomicInteger).decrementAndGet() != 0)
                // Reached when a decrement returns 0. For example, with the counter at 2, the
                // first item brings decrementAndGet to 1 and the loop continues; the second brings
                // it to 0 and the branch returns Unit.
                Unit
            }

            14 -> {
                // secondary is a cleanup action run once whether loading the set succeeds or
                // fails. Each try/catch below invokes it before rethrowing, and the success path
                // invokes it after the cast.
                val secondary = secondary as ZeroArgFunction
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        try {
                            val group = primary as TaskGroup?
                            label = 1
                            // The loaded set is checked only by the cast below and then discarded;
                            // the branch returns Unit.
                            p1 = TaskGroup.loadSet(group, this)
                            if (p1 === coroutine_suspended) {
                                return coroutine_suspended
                            }
                        } catch (th: Throwable) {
                            secondary.invoke()
                            throw th
                        }
                    }

                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(p1)
                        } catch (th: Throwable) {
                            secondary.invoke()
                            throw th
                        }
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    p1 as Set<*>?
                } catch (th: Throwable) {
                    secondary.invoke()
                    throw th
                }
                secondary.invoke()
                Unit
            }

            15 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        label = 1
                        // Waits 1000 ms; only if the delay returns does the branch log the timeout
                        // message and offer a result to the producer.
                        if (CoroutineUtils.delay(1000L, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                WorkLog.get().debug(
                    ConstraintTags.TAG,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                val node = secondary as ChannelProducer
                val notMet = ConstraintResult(7)
                (node as ChannelSender).trySend(notMet)
                Unit
            }

            16 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val collector = primary as ChannelProducer
                        val element = secondary as TrackerConstraint
                        // Adding the listener and reading the shared state happen under the
                        // tracker's lock, so first-listener setup and the initial callback do not
                        // interleave with other code holding that lock.
                        val listener = TrackerListener(element, collector)
                        val controller = element.tracker
                        synchronized(controller.lock) {
                            // If add returns false, nothing else happens for this listener: no
                            // state is read and no callback is made.
                            if (controller.listeners.add(listener)) {
                                // The first listener reads the current state and starts the receiver.
                                if (controller.listeners.size == 1) {
                                    controller.currentState = controller.readState()
                                    WorkLog.get().debug(
                                        StateTrackerLog.TAG,
                                        controller.javaClass.simpleName + ": initial state = " + controller.currentState
                                    )
                                    WorkLog.get().debug(
                                        ReceiverTrackerLog.TAG,
                                        controller.javaClass.simpleName + ": registering receiver"
                                    )
                                    controller.appContext.registerReceiver(
                                        controller.receiver,
                                        controller.intentFilter()
                                    )
                                }
                                // Each newly added listener receives currentState at once, still
                                // under the lock; listeners after the first reuse the stored state
                                // rather than reading it again.
                                listener.onStateChanged(controller.currentState)
                            }
                        }
                        // The DispatchAction holding the constraint and listener is passed to
                        // awaitClose, where the coroutine stays until resumed.
                        val msg = DispatchAction(25, secondary as TrackerConstraint?, listener)
                        label = 1
                        if (ProducerHelpers.awaitClose(collector, msg, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            17 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val element = secondary as TwoArgFunction
                        // Runs the captured function with the InvocationScope taken from primary
                        // and returns its result.
                        val scope = primary as InvocationScope?
                        label = 1
                        p1 = element.invoke(scope, this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                p1
            }

            18 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val secondary = secondary as TwoArgFunction
                        // Only the x field of primary is passed on; the function's result becomes
                        // this lambda's result.
                        val captured = (primary as kotlin.jvm.internal.s_2).x
                        label = 1
                        p1 = secondary.invoke(captured, this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                p1
            }

            19 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // Submits the captured list through the controller's request processor and
                        // then awaits the returned CompletableResult, whose value becomes this
                        // lambda's result.
                        val processor = CameraController.getRequestProcessor(primary as CameraController?)
                        val list = secondary as List<*>?
                        val configType = ConfigType.SESSION_CONFIG
                        val call = processor.submit(list)
                        label = 1
                        p1 = (call as CompletableResult).await(this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                p1
            }

            20 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val camera = (primary as FeatureQueryHandle).graphState as CameraGraphState
                        val sessionConfigData = (secondary as FeatureQueryRequest).sessionConfig
                        label = 1
                        // The closed check and the read of the session's feature checker both
                        // happen under the graph state's lock; the check itself runs after the
                        // lock is released.
                        val checker = synchronized(camera.lock) {
                            if (camera.closed) {
                                error("Check failed.")
                            }
                            (camera.camera.sessionRef.get() as SessionHolder).featureChecker
                        }
                        // A missing checker fails with IllegalStateException before any query is
                        // made, just as a closed camera does inside the lock.
                        if (checker == null) {
                            error("Required value was null.")
                        }
                        p1 = checker.check(sessionConfigData, this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val requestData = secondary as FeatureQueryRequest
                val response1 = p1 as QueryResult
                val status = response1.status
                // The stream descriptions and the log line are built only when h_2.o(3, "CXCP")
                // returns true; otherwise, mapping the outputs is skipped.
                if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                    // Produces one list per stream with one string per output; for example, a
                    // stream with two outputs gives two size, format and dynamicRangeProfile
                    // strings.
                    val sessionConfigurations = requestData.sessionConfig.streams.map { stream ->
                        stream.outputs.map { output ->
                            "size=" + output.size + ", format=" + FormatNames.nameOf(output.format) +
                                ", dynamicRangeProfile=" + output.dynamicRangeProfile
                        }
                    }
                    Log.d(
                        "CXCP",
                        "FeatureCombinationQueryImpl#isSupported: result = ${
                            when (status) {
                                1 -> "SUPPORTED"
                                2 -> "UNSUPPORTED"
                                else -> "UNKNOWN"
                            }
                        } for sessionParameters = ${requestData.sessionConfig.sessionParameters} and streams = $sessionConfigurations"
                    )
                }
                // Only status 1 counts as supported. Status 2 logs UNSUPPORTED and any other value
                // logs UNKNOWN, and both return false.
                response1.status == 1
            }

            21 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        // The block receives only this continuation. Its result, cast to
                        // DeferredResult, is then passed with the captured CompletableResult to
                        // SuspendHelpers.completeFrom.
                        val element = primary as OneArgFunction
                        label = 1
                        p1 = element.invoke(this)
                        if (p1 === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                SuspendHelpers.completeFrom(p1 as DeferredResult?, secondary as CompletableResult?)
                Unit
            }

            22 -> {
                val element = primary as ChannelProducer?
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val flow = secondary as ChannelFlowBase
                        // primary is cleared before collecting, so this instance no longer
                        // references the producer; the local element still holds it for the call.
                        primary = null
                        label = 1
                        if (flow.collectTo(element, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            23 -> {
                val collector = primary as FlowSink?
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val operator = secondary as FlowOperator
                        // Clears primary before the operator collects into the sink; the local
                        // collector keeps the reference for the call.
                        primary = null
                        label = 1
                        if (operator.flowCollect(collector, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            else -> {
                // The value to emit comes from the invocation argument stored by create; it is
                // read into a local before primary is cleared.
                val value = primary
                val coroutine_suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(p1)
                        val collector = secondary as FlowSink
                        primary = null
                        label = 1
                        // emit receives the value as it was when the body started, even though
                        // primary is already null.
                        if (collector.emit(value, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }

                    1 -> ResultUtils.throwOnFailure(p1)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
        }
    }
}
