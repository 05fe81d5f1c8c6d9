/*
 * Runs one of three deferred jobs behind a single ZeroArgFunction, chosen by which constructor set
 * kind: building the camera app graph (0), building the camera pipe registry (1), or moving a work
 * item to the foreground (2). Each constructor fills only the fields its job needs and nulls the
 * rest. invoke then casts or non-null-asserts those fields, so a field read by the wrong kind
 * fails at call time. CameraComponentFactory wraps the kind-1 task in a SynchronizedLazy, and
 * createAppComponent reads a lazy's value from its mf argument to obtain a GraphRegistry. Both
 * build paths run inside a trace section and log elapsed milliseconds when the check for the CXCP
 * tag passes.
 */
package app.camera3

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.os.Trace
import android.util.Log

import androidx.work.impl.foreground.SystemForegroundService

import appgraph.CameraAppGraph

import callbacks.ZeroArgFunction

import camera.CameraSelection

import com.google.android.gms.internal.measurement.mf

import contexts.ContextHelper

import core.ThreadSettings

import device.DeviceCallbacks

import dispatch.ExecutorDispatcher

import foreground.ForegroundDispatcher

import graph.CameraGraphHolder

import interop.InteropCallbacks

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor

import lazyinit.SynchronizedLazy

import navigation.Navigation

import pipe.GraphRegistry
import pipe.GraphRegistryFactory
import pipe.InteropSettings
import pipe.PipeConfig
import pipe.PipeThreadConfig

import processing.WorkProcessor
import processing.WorkerRunner

import timing.OpenRetryTimeout

import work.ForegroundDetails
import work.WorkLogger

import workutil.ForegroundUpdater
import workutil.WakeLockHelper

class CameraInitTask : ZeroArgFunction {

    /**
     * Selects the branch in invoke and is fixed by the constructor used: 0, 1 or 2.
     */
    private val kind: Int

    constructor(
        context: Context,
        config: ThreadSettings?,
        appData: mf,
        signal: InteropCallbacks,
    ) {
        this.kind = 0
        this.context = context
        this.config = config
        this.appData = appData
        this.signal = signal
        this.factory = null
        this.adapter = null
        this.id = null
        this.workInfo = null
    }

    constructor(
        factory: CameraComponentFactory,
        context: Context,
        config: ThreadSettings?,
        appData: OpenRetryTimeout?,
    ) {
        this.kind = 1
        this.factory = factory
        this.context = context
        this.config = config
        this.appData = appData
        this.signal = null
        this.adapter = null
        this.id = null
        this.workInfo = null
    }

    constructor(
        adapter: ForegroundUpdater,
        id: UUID,
        workInfo: ForegroundDetails,
        context: Context,
    ) {
        this.kind = 2
        this.adapter = adapter
        this.id = id
        this.workInfo = workInfo
        this.context = context
        this.config = null
        this.appData = null
        this.signal = null
        this.factory = null
    }

    private val context: Context
    /**
     * Only the kind-0 constructor sets this. invoke passes it non-null-asserted to
     * createAppComponent.
     */
    private val signal: InteropCallbacks?
    private val workInfo: ForegroundDetails?
    private val adapter: ForegroundUpdater?
    private val id: UUID?
    private val config: ThreadSettings?
    private val factory: CameraComponentFactory?
    private val appData: Any?

    override fun invoke(): Any? = when (kind) {
        // For kind 0, appData must be an mf and signal must be non-null, otherwise the cast or the
        // !! throws.
        0 -> {
            createAppComponent(
                context, config, appData as mf, signal!!
            )
        }

        // Kind 1 returns the GraphRegistry; a null retry timeout is allowed here.
        1 -> {
            createCameraPipe(factory!!, context, config, appData as OpenRetryTimeout?)
        }

        else -> {
            // Kind 2 runs only for its side effects, so invoke yields null.
            moveToForeground(
                adapter!!, id!!, workInfo!!, context
            )
            null
        }
    }

    private fun createAppComponent(
        context: Context,
        config: ThreadSettings?,
        appData: mf,
        signal: InteropCallbacks,
    ): CameraAppGraph {
        val traceToken = "CameraFactoryAdapter#appComponent"
        Trace.beginSection(traceToken)
        try {
            val startTime = SystemClock.elapsedRealtimeNanos()
            // The b value of appData must be a SynchronizedLazy holding a GraphRegistry. Reading
            // value here obtains the registry; for a lazy built by CameraComponentFactory, that
            // comes from createCameraPipe through a kind-1 task.
            val interop = (appData.b as SynchronizedLazy<*>).value as GraphRegistry
            // f must be a CameraCoordinatorAdapter and e a nullable CameraSelection, otherwise a
            // ClassCastException is thrown.
            val appData1 = appData.f as CameraCoordinatorAdapter
            val appData2 = appData.e as CameraSelection?
            val builder = CameraGraphHolder()
            builder.context = context
            builder.threadSettings = config
            builder.graphRegistry = interop
            builder.interopCallbacks = signal
            builder.coordinator = appData1
            builder.selection = appData2
            val cameraGraph = CameraAppGraph(builder)
            // Elapsed time is measured and formatted only when this check for the CXCP tag passes.
            // For example, 2,500,000 ns becomes "2.500 ms", and the null Locale means no
            // localization is applied to the number.
            if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                val diff = SystemClock.elapsedRealtimeNanos() - startTime
                val msg =
                    "Created CameraFactoryAdapter in " + String.format(null as Locale?, "%.3f ms", diff / 1E06)
                Log.d("CXCP", msg)
            }
            return cameraGraph
        } finally {
            // Closes the trace section even if building the graph throws.
            Trace.endSection()
        }
    }

    private fun createCameraPipe(
        factory: CameraComponentFactory,
        context: Context,
        config: ThreadSettings?,
        appData3: OpenRetryTimeout?,
    ): GraphRegistry {
        try {
            Trace.beginSection("Create CameraPipe")
            val startTime = SystemClock.elapsedRealtimeNanos()
            // PipeConfig receives the persistent application context from ContextHelper, not the
            // caller's context.
            val appContext: Context = ContextHelper.getPersistentApplicationContext(context)
            // config must be non-null for kind 1. Its executor backs the ExecutorDispatcher that
            // drives the pipe's thread config.
            val executor: Executor = config!!.executor
            val testDispatcher = ExecutorDispatcher(executor)
            val pipeline = PipeThreadConfig(testDispatcher, 119)
            val interopCallbacks = factory.interopCallbacks
            // Reads the factory's shared InteropCallbacks: its config must be a DeviceCallbacks
            // and its signal an InteropCallbacks. Both are bundled with the optional retry
            // timeout.
            val composite = interopCallbacks.config as DeviceCallbacks
            val appInfo = interopCallbacks.signal as InteropCallbacks
            val appData = InteropSettings(composite, appInfo, appData3)
            val configGraph = PipeConfig(appContext, pipeline, appData)
            // The registry is created from the assembled config and returned to invoke, and so to
            // the lazy that wraps this task.
            val cameraPipeline = GraphRegistryFactory.create(configGraph)
            if (com.bumptech.glide.h_2.o(3, "CXCP")) {
                val diff = SystemClock.elapsedRealtimeNanos() - startTime
                val msg =
                    "Created CameraPipe in " + String.format(null as Locale?, "%.3f ms", diff / 1E06)
                Log.d("CXCP", msg)
            }
            return cameraPipeline
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Moves a work item to the foreground in three steps. It checks the spec is still live, then
     * promotes its runner and starts the foreground service under the processor lock, and finally
     * sends ACTION_NOTIFY with the notification details.
     */
    private fun moveToForeground(
        adapter: ForegroundUpdater,
        id: UUID,
        workInfo: ForegroundDetails,
        context: Context,
    ) {
        val workIdStr = id.toString()
        val config = adapter.workSpecDao.getWorkSpec(workIdStr)
        // A missing spec, or one in a finished state, means the worker has already completed, so
        // the foreground request is rejected with IllegalStateException.
        if (config == null || config.state.isFinished()) {
            throw IllegalStateException(
                "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
            )
        }
        val signal = adapter.foregroundProcessor as WorkProcessor
        val lock = signal.lock
        // Holding the processor's lock makes the remove, the wake-lock check and the
        // foregroundWork insert a single step for any code that takes the same lock.
        synchronized(lock) {
            WorkLogger.get().info(
                WorkProcessor.TAG,
                "Moving WorkSpec (" + workIdStr + ") to the foreground"
            )
            // Only work that is still enqueued gets promoted. If the id is absent, nothing in this
            // block runs, but the notify intent below is still sent.
            val appData1 = signal.enqueuedWork.remove(workIdStr) as WorkerRunner?
            if (appData1 != null) {
                // The wake lock is created and acquired only on a promotion made while none is
                // held.
                if (signal.foregroundLock == null) {
                    signal.foregroundLock = WakeLockHelper.newWakeLock(signal.appContext)
                    signal.foregroundLock!!.acquire()
                }
                signal.foregroundWork[workIdStr] = appData1
                val intent = ForegroundDispatcher.createStartForegroundIntent(
                    signal.appContext,
                    Navigation.generationalIdOf(appData1.workSpec),
                    workInfo
                )
                val context1 = signal.appContext
                context1.startForegroundService(intent)
            }
        }
        val generationalId = Navigation.generationalIdOf(config)
        // reads the dispatcher's tag; the value itself is unused
        ForegroundDispatcher.TAG
        // Sent whether or not the runner was promoted. It asks SystemForegroundService to show
        // workInfo's notification, keyed by the spec's id and generation.
        val intent = Intent(context, SystemForegroundService::class.java)
        intent.action = "ACTION_NOTIFY"
        intent.putExtra("KEY_NOTIFICATION_ID", workInfo.notificationId)
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", workInfo.foregroundServiceType)
        intent.putExtra("KEY_NOTIFICATION", workInfo.notification)
        intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
        intent.putExtra("KEY_GENERATION", generationalId.generation)
        context.startService(intent)
    }
}
