/*
 * Defines a camera state listener that keeps the camera properties and state provider behind lazy
 * delegates, holds its own MetricsRecorder, and ignores every state change it receives.
 */
package camera.capture

import app.camera3.ConfigAdapter
import camera.config.CameraConfig
import camera.graph.UseCaseGraphContext
import camera.state.UseCaseCameraStateProvider

public class UseCaseCameraController(
    configAdapter: ConfigAdapter,
    flashControl: FlashControl,
    torchControl: TorchControl,
    videoUsageControl: VideoUsageControl,
    threads: Threads,
    requestListener: RequestListener,
    cameraConfig: CameraConfig?,
    cameraProperties: CameraProperties,
    private val useCaseCameraStateProvider: UseCaseCameraStateProvider,
    useCaseGraphContext: UseCaseGraphContext,
) : CameraStateListener {

    /**
     * The lambda captures the constructor parameter, so the value is kept past construction and
     * returned, cached, on first access.
     */
    private val properties by lazy { cameraProperties }

    /**
     * Default lazy is synchronized, so concurrent first reads get the same provider.
     */
    private val stateProvider by lazy { useCaseCameraStateProvider }

    private val metrics = MetricsRecorder()

    /**
     * Each state value is accepted and dropped, with no effect.
     */
    override fun onStateChanged(state: Int) {}
}
