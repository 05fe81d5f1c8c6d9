/*
 * Bundles one camera output's settings (format, size, image limit, camera id, optional targets,
 * mirror mode, shared surfaces) with a mutable list of pending requests; all settings are fixed at
 * construction.
 */
package app.camera.config

import android.util.Size
import camera.AnalysisTarget
import camera.CaptureTarget
import camera.DepthTarget
import camera.MirrorMode
import camera.PreviewTarget

class OutputConfig(
    val format: Int,
    val size: android.util.Size,
    val maxImages: Int,
    val camera: String,
    val physicalCameraId: Int?,
    val previewTarget: PreviewTarget?,
    val analysisTarget: AnalysisTarget?,
    val captureTarget: CaptureTarget?,
    val depthTarget: DepthTarget?,
    val mirrorMode: MirrorMode?,
    val sharedSurfaces: List<Any>?
    ) {
    /**
     * Starts empty for each instance; the reference is fixed, but its contents can change.
     */
    val pendingRequests = ArrayList<Any>()

    /**
     * Shows only the format, so a format of 1 prints "OutputConfig-1" and two configs with equal
     * formats print the same.
     */
    override fun toString() = "OutputConfig-$format"
}
