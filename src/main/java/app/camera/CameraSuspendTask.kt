/*
 * Runs one of seventeen suspending bodies chosen by kind, each casting arg to the type that branch
 * needs. The bodies await surface futures, stop a use case controller's executor and surface
 * manager, run background work or a loader, and read preferences. Others shut down camera
 * backends, release resource pairs, close a SharedCloser after a delay, await deferreds or
 * lambdas, and wait on camera states. Kind 0 is the task ActiveCamera launches at construction.
 * Kind 8 closes a closer only if no lease is active. Any other kind collects arg as a Flow.
 */
package app.camera

import android.util.Log
import app.backend.CameraBackends
import app.closer.SharedCloser
import app.concurrent.awaitFuture
import app.futures.CombinedFuture
import app.futures.FutureUtils
import app.loading.LoaderHandle
import app.resources.ResourcePair
import app.settings.SettingsReader
import app.surface.SurfaceSource
import app.tasks.ScopedTask
import app.usecase.UseCaseController
import app.work.BackgroundJob
import app.work.BackgroundStep
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/** Runs one of several suspending bodies, selected by [kind], against [arg]. */
class CameraSuspendTask(
    val kind: Int,
    val arg: Any,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Branches that only do work return Unit. An arg of the wrong type fails at the cast.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            16 -> {
                val surfaces = arg as List<SurfaceSource>
                // Each surface future goes through FutureUtils.nonCancelling, then all are
                // combined into one future that awaitFuture suspends on.
                val futures = surfaces.map { FutureUtils.nonCancelling(it.surfaceFuture()) }
                val combined = CombinedFuture(ArrayList(futures), false, com.bumptech.glide.g_2.e())
                awaitFuture(combined)
            }
            15 -> {
                val controller = arg as UseCaseController
                if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                    Log.d("CXCP", "Closing $controller")
                }
                val threads = controller.threads
                // Only the caller that wins tryStop shuts the executor down. Any other caller goes
                // straight to stopping the surface manager.
                if (threads.stopGuard.tryStop()) {
                    val executor: Any = threads.executor()
                    // An AutoCloseable executor is simply closed. Otherwise it must be an
                    // ExecutorService, or IllegalArgumentException is thrown.
                    if (executor is AutoCloseable) {
                        executor.close()
                    } else {
                        if (executor !is ExecutorService) {
                            throw IllegalArgumentException()
                        }
                        // The common ForkJoinPool is shared process-wide, so it is left running.
                        if (executor != ForkJoinPool.commonPool()) {
                            var terminated = executor.isTerminated
                            if (!terminated) {
                                executor.shutdown()
                                var interrupted = false
                                // Wait for termination; on the first interrupt force the shutdown.
                                while (!terminated) {
                                    try {
                                        // Waits in one-day slices until termination. Only the
                                        // first interrupt forces shutdownNow; later ones are
                                        // swallowed and waiting goes on.
                                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS)
                                    } catch (e: InterruptedException) {
                                        if (!interrupted) {
                                            executor.shutdownNow()
                                            interrupted = true
                                        }
                                    }
                                }
                                if (interrupted) {
                                    // Restores the interrupt status that was swallowed while
                                    // waiting, so the caller still sees it.
                                    Thread.currentThread().interrupt()
                                }
                            }
                        }
                    }
                }
                val surfaceManager = controller.surfaceManager.value
                // Under the manager's lock, a stop already in progress is reused, so repeated
                // closes all await the same signal.
                val stopSignal = synchronized(surfaceManager.lock) {
                    val existing = surfaceManager.stopSignal
                    if (existing != null) {
                        if (com.bumptech.glide.h_2.o(5, "CXCP")) {
                            Log.w("CXCP", "UseCaseSurfaceManager is already stopping!")
                        }
                        existing
                    } else {
                        // On the first stop, the running job is cancelled, surface tracking is
                        // reset and the session is dropped. A fresh stop signal is then published
                        // before checkStopped is called.
                        surfaceManager.job?.cancel()
                        surfaceManager.surfaceTracker.reset()
                        surfaceManager.session = null
                        val created = CompletableDeferred<Unit>()
                        surfaceManager.stopSignal = created
                        surfaceManager.checkStopped()
                        created
                    }
                }
                stopSignal.await()
                Unit
            }
            14 -> {
                val session = arg as BackgroundJob
                session.execute()
                Unit
            }
            13 -> {
                val laneApi = arg as BackgroundStep
                laneApi.execute()
                Unit
            }
            12 -> {
                val handle = arg as LoaderHandle
                handle.loader.load()
            }
            11 -> {
                val reader = arg as SettingsReader
                // Only the first emitted preferences are read. An empty flow gives an empty map.
                val preferences = reader.holder.dataStore.data.firstOrNull()
                preferences?.asMap() ?: emptyMap()
            }
            10 -> {
                val backends = arg as CameraBackends
                Log.d("CXCP", "CameraBackends#shutdown")
                val activeBackends = backends.backends
                val deferreds = ArrayList<Deferred<*>>(activeBackends.size)
                // Each backend's device scope is cancelled right away, and its shutdown runs async
                // on its thread scope. All shutdowns are awaited together, so the wait lasts as
                // long as the slowest backend. A backend that is not a Camera2Backend fails the
                // cast.
                for (entry in activeBackends.entries) {
                    val backend = entry.value as Camera2Backend
                    Log.d("CXCP", "Camera2Backend#shutdownAsync")
                    backend.cameraDevices.scope.cancel()
                    deferreds.add(
                        backend.threads.scope.async(block = androidx.lifecycle.v0_2(backend, null, 1))
                    )
                }
                deferreds.awaitAll()
                Unit
            }
            9 -> {
                val pair = arg as ResourcePair
                // Either member may be null. Each non-null one is released, first before second.
                pair.first?.release()
                pair.second?.release()
                Unit
            }
            8 -> {
                // The close waits 1000 ms and is then re-checked under the closer's lock.
                delay(1000L)
                val closer = arg as SharedCloser
                synchronized(closer.lock) {
                    // A lease taken during the delay keeps the camera open.
                    if (closer.closed || closer.activeCount != 0) {
                        return Unit
                    }
                    // Marking the closer closed under the lock makes acquire return null from now
                    // on. It also makes any later run of this branch return early.
                    closer.pendingCloseJob = null
                    closer.closed = true
                }
                // onClose runs outside the lock, and only for the run that flipped closed to true.
                closer.onClose()
                Unit
            }
            7 -> {
                val deferred = arg as Deferred<*>
                deferred.await()
            }
            6 -> {
                val callee = arg as suspend () -> Any?
                callee.invoke()
            }
            5 -> {
                val parent = arg as ScopedTask
                coroutineScope(androidx.lifecycle.v0_2(parent, null, 4))
                Unit
            }
            4 -> {
                val listener = arg as androidx.lifecycle.m1_2
                androidx.lifecycle.m1_2.g(listener)
            }
            3 -> {
                val androidCameraState = arg as AndroidCameraState
                // Suspends until the first matching state. An open state yields a result holding
                // the camera state. A closing or closed state closes it and carries its error.
                val cameraState = androidCameraState.state.first(CameraStatePredicate(2, null, 2))
                when (cameraState) {
                    is OpenCameraState -> {
                        CameraOpenResult(androidCameraState, null, 2)
                    }
                    is ClosingCameraState -> {
                        androidCameraState.close()
                        CameraOpenResult(null, cameraState.error, 1)
                    }
                    is ClosedCameraState -> {
                        androidCameraState.close()
                        CameraOpenResult(null, cameraState.error, 1)
                    }
                    is UnopenedCameraState -> {
                        androidCameraState.close()
                        // An unopened state is also closed first, then rejected as illegal.
                        throw IllegalStateException("Unexpected CameraState: $cameraState")
                    }
                    else -> { throw NoWhenBranchMatchedException()
                    }
                }
            }
            2 -> {
                val task = arg as DelayedSignal
                // Waits for the signal, then a further 2000 ms before returning.
                task.signal.await()
                delay(2000L)
                Unit
            }
            1 -> {
                val monitor = arg as CameraStateMonitor
                // Suspends for as long as the events flow keeps emitting, handing each event to
                // CameraEventCollector.
                monitor.events.collect(CameraEventCollector(0, monitor))
                Unit
            }
            0 -> {
                val activeCamera = arg as ActiveCamera
                // Once the camera state matches the predicate, the camera's closer is closed.
                activeCamera.androidCameraState.state.first(CameraStatePredicate(2, null, 0))
                activeCamera.closer.close()
                Unit
            }
            else -> {
                val flow = arg as Flow<*>
                // The flow is collected to completion and its values are discarded.
                flow.collect()
                Unit
            }
        }
    }
}
