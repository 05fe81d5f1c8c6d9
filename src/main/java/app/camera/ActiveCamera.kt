/*
 * Tracks an open camera through its state object, the current session and a SharedCloser that
 * counts leases on the camera. On construction it launches a task that waits for the camera state
 * to match a predicate and then closes the closer. Callers take leases with acquire. setSession
 * swaps in a new session and hands it the lease, or releases the lease at once if that session is
 * already closed. close shuts the closer before the camera state.
 */
package app.camera

import app.closer.CloserLease
import app.closer.SharedCloser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 *  Tracks an open camera connection and the resources scoped to it.
 */
internal class ActiveCamera(
    val androidCameraState: AndroidCameraState,
    val useCases: Set<*>,
    scope: CoroutineScope,
    closeListener: CameraCloseListener,
) {
    var session: CameraSession? = null

    val closer: SharedCloser = SharedCloser(scope, CameraCloseAction(0, closeListener, this))

    init {
        scope.launch { CameraSuspendTask(0, this@ActiveCamera).invoke(this) }
    }

    fun setSession(newSession: CameraSession, lease: CloserLease) {
        val oldSession = session
        session = newSession
        // The previous session is closed only after the field already points at the new one.
        oldSession?.close(null)

        val state = androidCameraState.state
        // Under the session's lock, the lease is either released at once for a closed session or
        // stored alongside the session's new job.
        synchronized(newSession.lock) {
            if (newSession.closed) {
                lease.release()
            } else {
                newSession.job = newSession.scope.launch(
                    block = androidx.lifecycle.r0_2(state, newSession, null, 5)
                )
                newSession.lease = lease
            }
        }
    }

    fun acquire(): CloserLease? {
        val closer = closer
        synchronized(closer.lock) {
            // Once the closer is closed, no new lease is handed out and callers get null.
            if (closer.closed) {
                return null
            }
            // The first active lease cancels a pending delayed close.
            if (++closer.activeCount == 1) {
                closer.pendingCloseJob?.cancel()
                closer.pendingCloseJob = null
            }
        }
        return CloserLease(closer)
    }

    suspend fun awaitIdle() {
        androidCameraState.state.first(CameraStatePredicate(2, null, 1))
    }

    fun close() {
        closer.close()
        androidCameraState.close()
    }

    override fun toString(): String {
        val id = androidCameraState.cameraId.toString()
        return "ActiveCamera(cameraId=$id)@${hashCode().toString(16)}"
    }
}
