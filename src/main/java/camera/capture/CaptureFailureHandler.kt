/*
 * Resolves a CaptureRequests owner's pending requests from camera callbacks. Each callback reads a
 * request id from the metadata and, under the owner's lock, drains the front of owner.pending,
 * finishing each continuation and releasing owner.counter once per removed entry.
 */
package camera.capture

import camera.request.CaptureCallback
import camera.request.CaptureFailure
import camera.request.RequestMetadata
import camera.result.CaptureResult

class CaptureFailureHandler(
    val owner: CaptureRequests
) : CaptureCallback {
    // Fails every pending request up to and including the one this failure belongs to.
    override fun onCaptureFailed(requestMetadata: RequestMetadata, frameNumber: Long, result: CaptureFailure) {
        // A zero count returns before the lock is taken.
        if (owner.counter.count == 0) return
        // Callbacks whose metadata has no request id are ignored.
        val id = requestMetadata[RequestIdKey.key] ?: return
        synchronized(owner.lock) {
            val pending = owner.pending
            val err = Throwable("Failed in framework level with CaptureFailure.reason = ${result.failureReason}")
            // Draining from the front assumes ascending ids: with pending ids 3, 4, 5 and id 4,
            // entries 3 and 4 fail and 5 stays.
            while (pending.isNotEmpty() && pending.first().id <= id) {
                pending.first().continuation.completeExceptionally(err)
                pending.removeFirst()
                owner.counter.release()
            }
        }
    }

    // Completes every pending request up to and including the one this result belongs to.
    override fun onCaptureCompleted(requestMetadata: RequestMetadata, frameNumber: Long, result: CaptureResult) {
        if (owner.counter.count == 0) return
        val id = requestMetadata[RequestIdKey.key] ?: return
        synchronized(owner.lock) {
            val pending = owner.pending
            // Same front-draining as in onCaptureFailed, but each continuation completes normally.
            while (pending.isNotEmpty() && pending.first().id <= id) {
                pending.first().continuation.complete(Unit)
                pending.removeFirst()
                owner.counter.release()
            }
        }
    }
}
