/*
 * Read-only holder pairing two size lists with three maximum frame-rate figures, exposed as plain
 * Java fields.
 */
package app.camera3

data class BestSizesAndMaxFpsForConfigs(
    @JvmField val bestSizes: List<*>,
    @JvmField val bestSizesForStreamUseCase: List<*>?,
    @JvmField val maxFpsForBestSizes: Int,
    @JvmField val maxFpsForStreamUseCase: Int,
    @JvmField val maxFpsForAllSizes: Int,
)
