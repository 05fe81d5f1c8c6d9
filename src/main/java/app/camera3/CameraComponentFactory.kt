/*
 * Builds a camera component whose camera pipe is created lazily. createCameraComponent wraps a
 * kind-1 CameraInitTask in a SynchronizedLazy and passes it to the mf constructor together with
 * the caller's settings, this factory's shared InteropCallbacks and a camera selection.
 */
package app.camera3

import android.content.Context

import camera.CameraInitException
import camera.CameraSelection
import camera.CameraStateTracker

import com.google.android.gms.internal.measurement.mf

import core.CoreLists
import core.ThreadSettings

import filters.FilterSetBuilder

import app.flags.MultiRoleHolder

import interop.InteropCallbacks

import lazyinit.SynchronizedLazy

import timing.OpenRetryTimeout

class CameraComponentFactory {
    @JvmField
    val interopCallbacks: InteropCallbacks = InteropCallbacks(11)

    @Throws(CameraInitException::class)
    fun createCameraComponent(
        context: Context,
        appData: ThreadSettings?,
        cameraFrameController: CameraStateTracker?,
        retryTimeout: Long,
        cameraSurfaceInfoRepository: CameraSelection?,
        roleHolder: MultiRoleHolder?,
    ): mf {
        // A value of -1 means no retry timeout (null). Any other value, for example 5000, becomes
        // OpenRetryTimeout(5000).
        val initTask = CameraInitTask(this, context, appData, if (retryTimeout != -1L) OpenRetryTimeout(retryTimeout) else null)
        val lazy = SynchronizedLazy(initTask)
        var repo = cameraSurfaceInfoRepository
        // When the caller supplies no selection, a default is built from a copy of
        // FilterSetBuilder(1)'s filters.
        if (repo == null) {
            val bestConfig = CameraSelection(CoreLists.copyOf(FilterSetBuilder(1).filters))
            repo = bestConfig
        }
        return mf(lazy, context, appData, interopCallbacks, cameraFrameController, roleHolder, repo)
    }
}
