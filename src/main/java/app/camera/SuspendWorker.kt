// SuspendLambda, CoroutineSingletons and throwOnFailure are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.camera

import aa.t_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

// Consolidated Suspend Lambdas (invokeSuspend)
class SuspendWorker(val host: CameraSession, completion: Continuation<Any?>?, val caseIndex: Int) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    // Resume state: 0 before the first run, 1 after suspending
    var label = 0

    /**
     * Picks one of three state machines by caseIndex; label records whether this instance has
     * already suspended, so a resume goes to the label 1 branch.
     */
    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        when (caseIndex) {
            0 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                // A nonzero label means this is a resume after collect suspended; any label other
                // than 1 is rejected.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Rethrows a failure delivered on resume, so cancellation or collector errors
                    // propagate before the throw below.
                    obj.throwOnFailure()
                    // Collecting never completes normally
                    throw t_2(11)
                }
                obj.throwOnFailure()
                val handler = host.preview.updates
                val executor = handler.flow

                val task = CameraTask(host, 0)
                // label becomes 1 before collect so that resuming this continuation takes the
                // resume branch.
                label = 1
                // Each value of the updates flow goes to a CameraTask built with index 0; whatever
                // collect returns, suspension is reported.
                executor.collect(task, this)
                return suspended
            }
            1 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    obj.throwOnFailure()
                    // Collecting never completes normally
                    throw t_2(11)
                }
                obj.throwOnFailure()
                val handler = host.preview.events
                val executor = handler.flow

                // Same shape as case 0, but it reads the events flow and uses CameraTask index 1.
                val task = CameraTask(host, 1)
                label = 1
                executor.collect(task, this)
                return suspended
            }
            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    obj.throwOnFailure()
                } else {
                    obj.throwOnFailure()
                    // Set before reading camera state, so a later resume skips straight to
                    // returning Unit.
                    label = 1
                    val configRef = Ref.ObjectRef<CaptureConfig?>()
                    var device: CameraDevice? = null

                    run {
                        // Device and config are read together under host.lock so they form one
                        // consistent pair; collecting happens outside the lock.
                        synchronized(host.lock) {
                            device = host.cameraDevice
                            configRef.element = host.captureConfig
                        }
                    }

                    // If either value is null, nothing is collected and the lambda completes with
                    // Unit at once.
                    if (device != null && configRef.element != null) {
                        val executor = device!!.results

                        val callback = CaptureCallback(1, configRef, host)
                        // Suspends only when collect really suspended; if collect finishes without
                        // suspending, control falls through to Unit.
                        if (executor.collect(callback, this) == suspended) {
                            return suspended
                        }
                    }
                }

                return Unit
            }
        }
    }

    /**
     * Builds a fresh worker for the same host and case, with label 0, and ignores obj.
     */
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            0 -> SuspendWorker(host, continuation, 0)
            1 -> SuspendWorker(host, continuation, 1)
            else -> SuspendWorker(host, continuation, 2)
        }
    }

    /**
     * Cases 0 and 1 report COROUTINE_SUSPENDED whatever invokeSuspend returned, while case 2
     * passes its result through, which may be Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                (create(p1, p2 as Continuation<*>) as SuspendWorker).invokeSuspend(Result.success(Unit))
                CoroutineSingletons.COROUTINE_SUSPENDED
            }
            1 -> {
                (create(p1, p2 as Continuation<*>) as SuspendWorker).invokeSuspend(Result.success(Unit))
                CoroutineSingletons.COROUTINE_SUSPENDED
            }
            else -> (create(p1, p2 as Continuation<*>) as SuspendWorker).invokeSuspend(Result.success(Unit))
        }
    }
}
