/*
 * Bundles a Path with integer width and height values for cutting.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Path

data class CuttingInfo(
    val width: Int,
    val height: Int,
    val path: Path
)
