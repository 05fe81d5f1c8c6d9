/*
 * Pairs an outline path with the width and height its coordinates use.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import android.graphics.Path

data class CuttingInfo(
    val width: Int,
    val height: Int,
    val path: Path
)
