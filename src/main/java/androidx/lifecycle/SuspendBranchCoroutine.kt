/*
 * Merges five suspend bodies into one state-machine class, and caseIndex picks which body a given
 * instance runs. Each constructor puts its inputs into the four shared slots firstArg, secondArg,
 * continuation and spilled, and the slot layout differs from case to case. invoke calls create to
 * build a fresh copy with a new completion, then starts it through invokeSuspend. invokeSuspend
 * then moves through label states: before each suspension point it saves the locals it still needs
 * into the shared slots and advances label, so the next resume can restore them. The bodies guard
 * a block with a lock, track observed tables around a change collector, or submit or start a task
 * and await its result.
 */
package androidx.lifecycle

import androidx.work.impl.WorkDatabase_Impl
import callbacks.TwoArgFunction
import continuations.ExecutionContext
import continuations.Papa
import coroutines.SuspendLambdaBase
import errors.UnexpectedReturnException
import flows.FlowSink
import intrinsics.CoroutineState
import lambdas.CaseLambda
import launch.AsyncResult
import launch.CoroutineLauncher
import launch.TaskScope
import app.notification.NotificationParams
import options.TaskOptions
import starters.CoroutineStarter
import support.ResultUtils
import support.SuspendBlocks
import sync.Closeable2
import sync.Lockable
import tasks.TaskConfig
import tasks.TaskOwner
import tasks.TaskRunner
import com.bumptech.glide.FragmentResultBus
import tracking.TableChangeCollector
import values.UnitValue
import workers.RefreshRunner
import java.util.concurrent.locks.ReentrantLock

class SuspendBranchCoroutine : SuspendLambdaBase, TwoArgFunction<Any, Any, Any?> {
    /**
     * Resume point of the state machine: 0 is the first entry, and higher values mark which
     * suspension point the next resumeWith returns to; any value a case does not handle ends in
     * IllegalStateException.
     */
    var label: Int = 0
    // Selects which of the merged coroutine bodies this instance runs.
    val caseIndex: Int
    /**
     * Shared slot whose meaning depends on caseIndex, for example the Closeable2 in case 0, the
     * table-name array in case 2 and the TaskOptions in cases 3 and 4.
     */
    val firstArg: Any?
    val secondArg: Any?
    var continuation: Any? = null
    /**
     * Besides constructor inputs, this slot and continuation hold locals saved across a
     * suspension, such as the Lockable or the FlowSink, and the receiver passed to create in cases
     * 1 and 2.
     */
    var spilled: Any? = null

    constructor(closeable: Closeable2, block: TwoArgFunction<Any, Any, Any?>, completion: Papa<*>?) : super(2, completion) {
        caseIndex = 0
        firstArg = closeable
        secondArg = block
    }

    constructor(params: NotificationParams, block: TwoArgFunction<Any, Any, Any?>, completion: Papa<*>?) : super(2, completion) {
        caseIndex = 1
        firstArg = params
        secondArg = block
    }

    /**
     * The tracker goes into continuation and the ids into secondArg, not the other way round;
     * invokeSuspend case 2 reads them from those exact slots.
     */
    constructor(db: FragmentResultBus, tableIds: IntArray, tables: Array<String>, completion: Papa<*>?) : super(2, completion) {
        caseIndex = 2
        continuation = db
        firstArg = tables
        secondArg = tableIds
    }

    constructor(owner: TaskOwner, completion: Papa<*>?, entries: Map<*, *>, config: TaskConfig, options: TaskOptions) : super(2, completion) {
        caseIndex = 3
        spilled = owner
        continuation = entries
        secondArg = config
        firstArg = options
    }

    constructor(runner: TaskRunner, config: TaskConfig, entries: Map<*, *>, options: TaskOptions, completion: Papa<*>?) : super(2, completion) {
        caseIndex = 4
        spilled = runner
        continuation = config
        secondArg = entries
        firstArg = options
    }

    /**
     * Rebuilds an instance with the same captured inputs and the given completion, starting at
     * label 0. Only cases 1 and 2 keep value, storing it in spilled, where case 1 later reads it
     * as a TaskScope and case 2 as a FlowSink; the other cases ignore it.
     */
    override fun create(value: Any?, completion: Papa<*>): Papa<*> {
        when (caseIndex) {
            0 -> return SuspendBranchCoroutine(firstArg as Closeable2, secondArg as TwoArgFunction<Any, Any, Any?>, completion)
            1 -> {
                val copy = SuspendBranchCoroutine(firstArg as NotificationParams, secondArg as TwoArgFunction<Any, Any, Any?>, completion)
                copy.spilled = value
                return copy
            }
            2 -> {
                val copy = SuspendBranchCoroutine(continuation as FragmentResultBus, secondArg as IntArray, firstArg as Array<String>, completion)
                copy.spilled = value
                return copy
            }
            3 -> return SuspendBranchCoroutine(spilled as TaskOwner, completion, continuation as Map<*, *>, secondArg as TaskConfig, firstArg as TaskOptions)
            else -> {
                val runner = spilled as TaskRunner
                val config = continuation as TaskConfig
                val options = firstArg as TaskOptions
                return SuspendBranchCoroutine(runner, config, secondArg as Map<*, *>, options, completion)
            }
        }
    }

    /**
     * p1 is the receiver and p2 the completion; each call starts a fresh copy, so this instance's
     * label and slots are never reused.
     */
    override fun invoke(p1: Any, p2: Any): Any? {
        when (caseIndex) {
            0 -> return (create(p1, p2 as Papa<*>) as SuspendBranchCoroutine).invokeSuspend(UnitValue.INSTANCE)
            1 -> return (create(p1, p2 as Papa<*>) as SuspendBranchCoroutine).invokeSuspend(UnitValue.INSTANCE)
            2 -> {
                (create(p1, p2 as Papa<*>) as SuspendBranchCoroutine).invokeSuspend(UnitValue.INSTANCE)
                // Every path of case 2 in invokeSuspend either throws or returns the suspended
                // marker, so returning the marker here matches what that call could return.
                return CoroutineState.COROUTINE_SUSPENDED
            }
            3 -> return (create(p1, p2 as Papa<*>) as SuspendBranchCoroutine).invokeSuspend(UnitValue.INSTANCE)
            else -> return (create(p1, p2 as Papa<*>) as SuspendBranchCoroutine).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val lockable: Lockable
                val block: TwoArgFunction<Any, Any, Any?>
                when (label) {
                    0 -> {
                        // A failed result is rethrown before any work is done, at every label of
                        // every case.
                        ResultUtils.throwOnFailure(result)
                        val closeable = firstArg as Closeable2
                        lockable = closeable
                        block = secondArg as TwoArgFunction<Any, Any, Any?>
                        // The lockable and block are saved before label moves to 1, so that
                        // resuming after a suspended lock can restore them at label 1.
                        spilled = lockable
                        continuation = block
                        label = 1
                        // If lock does not suspend, control falls through to running the block
                        // with the locals already set.
                        if (closeable.lock(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        block = continuation as TwoArgFunction<Any, Any, Any?>
                        lockable = spilled as Lockable
                        ResultUtils.throwOnFailure(result)
                    }
                    2 -> {
                        lockable = spilled as Lockable
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (th: Throwable) {
                            lockable.unlock(null)
                            throw th
                        }
                        // Label 2 is reached when the block itself suspended; the lock is released
                        // whether the block's result is a success or a failure.
                        lockable.unlock(null)
                        return UnitValue.INSTANCE
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome: Any?
                try {
                    // The block is wrapped before being run in scope, unlike case 1, which passes
                    // its block to runInScope directly.
                    val scoped = MultiCaseSuspendLambda(block, null, 0)
                    spilled = lockable
                    continuation = null
                    label = 2
                    outcome = CoroutineLauncher.runInScope(scoped, this)
                } catch (th: Throwable) {
                    lockable.unlock(null)
                    throw th
                }
                if (outcome === suspended) {
                    return suspended
                }
                lockable.unlock(null)
                return UnitValue.INSTANCE
            }
            1 -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Checks that the scope received through create is still active before
                        // taking the lock, so a cancelled scope throws before locking.
                        CoroutineLauncher.ensureActive((spilled as TaskScope).scopeContext())
                        val closeable = (firstArg as NotificationParams).guard as Closeable2
                        val block = secondArg
                        spilled = closeable
                        continuation = block
                        label = 1
                        // Locking always ends in a suspend: if startUndispatched finishes at once,
                        // this coroutine resumes itself through its intercepted continuation, so
                        // the block runs only on a later resume at label 1.
                        if (CoroutineStarter.startUndispatched(SuspendBlocks.lockAction, closeable, this) !== CoroutineState.COROUTINE_SUSPENDED) {
                            CoroutineStarter.intercepted(this).resumeWith(UnitValue.INSTANCE)
                        }
                        return suspended
                    }
                    1 -> {
                        val block = continuation as TwoArgFunction<Any, Any, Any?>
                        val lockable = spilled as Lockable
                        ResultUtils.throwOnFailure(result)
                        val outcome: Any?
                        try {
                            spilled = lockable
                            continuation = null
                            label = 2
                            // Same release rule as case 0: the lock is freed after a direct
                            // return, on a throw, or at label 2 after a suspended block resumes.
                            outcome = CoroutineLauncher.runInScope(block, this)
                        } catch (th: Throwable) {
                            lockable.unlock(null)
                            throw th
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                        lockable.unlock(null)
                        return UnitValue.INSTANCE
                    }
                    2 -> {
                        val lockable = spilled as Lockable
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (th: Throwable) {
                            lockable.unlock(null)
                            throw th
                        }
                        lockable.unlock(null)
                        return UnitValue.INSTANCE
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            2 -> {
                val notifyTableIds = secondArg as IntArray
                val tracker = continuation as FragmentResultBus
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                // Any failure after the tables were marked as observed releases them again before rethrowing.
                val failure: Throwable = run failed@{
                    lateinit var collector: FlowSink
                    run observed@{
                        val contextResult: Any?
                        when (label) {
                            0 -> {
                                ResultUtils.throwOnFailure(result)
                                collector = spilled as FlowSink
                                // The per-table counts in counter.C are changed only while
                                // counter.y is held.
                                val counter = tracker.observedTableCounts
                                val tableLock = counter.y as ReentrantLock
                                tableLock.lock()
                                var firstObserver = false
                                try {
                                    for (tableId in notifyTableIds) {
                                        // Counts each table as observed once more; a count going
                                        // from 0 to 1 marks a first observer and sets counter.x.
                                        // For example, ids [3, 5] with counts 0 and 2 leave them
                                        // at 1 and 3, and firstObserver becomes true because of
                                        // table 3.
                                        if ((counter.C as LongArray)[tableId]++ == 0L) {
                                            firstObserver = true
                                            counter.x = true
                                        }
                                    }
                                } finally {
                                    tableLock.unlock()
                                }
                                if (!firstObserver) {
                                    // When every table already had an observer, the context step
                                    // and the lambda built from the tracker are skipped, and
                                    // control goes straight to starting the change collector.
                                    return@observed
                                }
                                val database: WorkDatabase_Impl = tracker.database
                                spilled = collector
                                label = 1
                                // The result of this call, immediate or delivered at label 1, is
                                // cast to ExecutionContext below.
                                contextResult = com.bumptech.glide.d_2.k(database, this)
                                if (contextResult === suspended) {
                                    return suspended
                                }
                            }
                            1 -> {
                                collector = spilled as FlowSink
                                try {
                                    ResultUtils.throwOnFailure(result)
                                } catch (th: Throwable) {
                                    return@failed th
                                }
                                contextResult = result
                            }
                            2 -> {
                                collector = spilled as FlowSink
                                try {
                                    ResultUtils.throwOnFailure(result)
                                } catch (th: Throwable) {
                                    return@failed th
                                }
                                return@observed
                            }
                            // Resuming at label 3 always ends in a failure, because even a normal
                            // return is turned into UnexpectedReturnException, so the observed
                            // counts below are released either way.
                            3 -> {
                                try {
                                    ResultUtils.throwOnFailure(result)
                                    throw UnexpectedReturnException(11)
                                } catch (th: Throwable) {
                                    return@failed th
                                }
                            }
                            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        val context = contextResult as ExecutionContext
                        // The lambda built from the tracker runs under that context; if it
                        // suspends, execution continues at label 2 and goes on to the collector.
                        val refresh = CaseLambda(tracker, null, 14)
                        spilled = collector
                        label = 2
                        if (CoroutineLauncher.runWithContext(context, refresh, this) === suspended) {
                            return suspended
                        }
                    }
                    try {
                        val ref = kotlin.jvm.internal.s_2()
                        val refresher: RefreshRunner = tracker.refresher
                        // The collector gets the FlowSink, the table names and the table ids;
                        // spilled is cleared because nothing more is needed after execute.
                        val changeCollector = TableChangeCollector(ref, collector, firstArg as Array<String>, notifyTableIds)
                        spilled = null
                        label = 3
                        refresher.execute(changeCollector, this)
                        // The collector is handed to the refresher and this body always suspends
                        // here; it continues only through label 3.
                        return suspended
                    } catch (th: Throwable) {
                        // A throw from building or starting the collector becomes the failure,
                        // which releases the counts.
                        th
                    }
                }
                val counter = tracker.observedTableCounts
                val tableLock = counter.y as ReentrantLock
                tableLock.lock()
                try {
                    for (tableId in notifyTableIds) {
                        // Reverses the earlier increment. A count going from 1 to 0 sets
                        // counter.x, so with counts 1 and 3 for tables 3 and 5, table 3 reaches 0
                        // and the flag is set.
                        if ((counter.C as LongArray)[tableId]-- == 1L) {
                            counter.x = true
                        }
                    }
                } finally {
                    tableLock.unlock()
                }
                // The original failure is rethrown after the counts are released.
                throw failure
            }
            3 -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val outcome: Any?
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Submits the entries, config and options through the owner's handler and
                        // awaits the result. The awaited value, immediate or delivered at label 1,
                        // is the coroutine's result.
                        val deferred = TaskOwner.handlerOf(spilled as TaskOwner).submit(continuation as Map<*, *>, secondArg as TaskConfig, firstArg as TaskOptions)
                        label = 1
                        outcome = deferred.await(this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            else -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val started: Any?
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val runner = spilled as TaskRunner
                        val config = continuation as TaskConfig
                        val options = firstArg as TaskOptions
                        label = 1
                        // Starting the task can itself suspend; its result, delivered directly or
                        // at label 1, is the AsyncResult to await.
                        started = TaskRunner.startTask(runner, config, secondArg as Map<*, *>, options, this)
                        if (started === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        started = result
                    }
                    // Once the awaited task resumes this coroutine, its value is discarded and the
                    // body returns Unit.
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val deferred = started as AsyncResult
                label = 2
                if (deferred.await(this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
