/*
 * Builds a closed outline of a rectangle from four corner pieces and four edge pieces, or, when
 * made with the second constructor, holds lifecycle and saved-state objects under the same fields.
 * `kind` records which constructor ran, and each method casts the fields to the types that
 * constructor stored. `buildPath` first fixes a matrix for each corner and each edge, then walks
 * the corners clockwise from top-right. It appends each corner and the edge after it to the output
 * path. Edges that overlap a corner go into `edgePath` instead and are united with the output at
 * the end. `updateState`, `saveState` and `toString` (for kind 1) read the kind-1 values.
 */
package app.media

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import androidx.lifecycle.b0_2
import androidx.lifecycle.c1_2
import androidx.lifecycle.d1_2
import androidx.lifecycle.g1_2
import app.camera2.q0_2
import app.media.c_2
import app.media.g_2
import app.media.k_2
import app.media.n_2
import app.media.t_2
import java.io.Serializable
import java.util.ArrayList
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TaggedInitializer

class RoundedPathBuilder {
    // 0 for the path builder, 1 for the entry-backed state holder.
    @JvmField val kind: Int
    /**
     * Under kind 0 this holds four `t_2` objects; under kind 1 it holds the `h3.i` passed in.
     * Every field below is reused the same way, so a read is only valid when its cast matches the
     * active kind.
     */
    @JvmField val corners: Any?
    @JvmField val cornerMatrices: Any?
    @JvmField val edgeMatrices: Cloneable?
    @JvmField var tempPoint: Any?
    @JvmField val edgePath: Any?
    @JvmField val boundsPath: Any?
    @JvmField val edgeLine: Any?
    @JvmField var pointBuffer: Serializable?
    @JvmField val pointBuffer2: Any?
    @JvmField val cornerPath: Any?
    @JvmField val scratchPath: Any?
    @JvmField var clipEnabled: Boolean = false

    constructor() {
        kind = 0
        corners = arrayOfNulls<t_2>(4)
        cornerMatrices = arrayOfNulls<Matrix>(4)
        edgeMatrices = arrayOfNulls<Matrix>(4)
        tempPoint = PointF()
        edgePath = Path()
        boundsPath = Path()
        edgeLine = t_2()
        pointBuffer = FloatArray(2)
        pointBuffer2 = FloatArray(2)

        cornerPath = Path()
        scratchPath = Path()
        // Starts true for kind 0, so edges that overlap a corner are routed through `edgePath`;
        // kind 1 leaves it false and uses it as a once-only flag in `updateState`.
        clipEnabled = true
        // Fills every slot, because `buildPath` and `intersectsCorner` cast these to non-null
        // arrays and index 0..3 directly.
        for (i in 0..3) {
            @Suppress("UNCHECKED_CAST")
            (corners as Array<t_2?>)[i] = t_2()
            @Suppress("UNCHECKED_CAST")
            (cornerMatrices as Array<Matrix?>)[i] = Matrix()
            @Suppress("UNCHECKED_CAST")
            (edgeMatrices as Array<Matrix?>)[i] = Matrix()
        }
    }

    constructor(shapeAppearance: h3.i) {
        kind = 1
        corners = shapeAppearance
        cornerMatrices = shapeAppearance.y
        edgeMatrices = shapeAppearance.C
        tempPoint = shapeAppearance.L
        edgePath = shapeAppearance.P
        boundsPath = shapeAppearance.X
        cornerPath = shapeAppearance.Y
        // Kind 1 fills the fields from `shapeAppearance` and objects built from it; `pointBuffer`
        // starts at `INITIALIZED`, and `pointBuffer2` is read at once from the first `ub.k_2`
        // result.
        val registryOwner = z3.a_2(shapeAppearance, d1_2(25, shapeAppearance))
        scratchPath = y3.e_2(registryOwner)
        val schedule = ub.k_2(TaggedInitializer(7))
        edgeLine = b0_2(shapeAppearance)
        pointBuffer = androidx.lifecycle.q.INITIALIZED
        pointBuffer2 = schedule.getValue() as g1_2?
        ub.k_2(TaggedInitializer(8))
    }

    /**
     * Only valid on a kind-0 instance, since it casts the fields to arrays, paths and points.
     * `path` is rewound and receives the whole outline. All scratch objects are instance fields,
     * so calls on one instance must not overlap.
     */
    fun buildPath(
        shapeAppearance: k_2,
        interpolation: Float,
        bounds: RectF,
        pathListener: q0_2?,
        path: Path
    ) {
        @Suppress("UNCHECKED_CAST")
        val edgeMatrices = this.edgeMatrices as Array<Matrix>
        val pointBuffer = this.pointBuffer as FloatArray
        @Suppress("UNCHECKED_CAST")
        val corners = this.corners as Array<t_2>
        @Suppress("UNCHECKED_CAST")
        val cornerMatrices = this.cornerMatrices as Array<Matrix>
        path.rewind()
        val edgePath = this.edgePath as Path
        edgePath.rewind()
        val boundsPath = this.boundsPath as Path
        boundsPath.rewind()
        // `boundsPath` is the plain rectangle, used below as the region to subtract when an edge
        // overlaps a corner.
        boundsPath.addRect(bounds, Path.Direction.CW)
        for (i in 0..3) {
            val pointF = tempPoint as PointF
            // Corner 0 takes `f`/`b`, corners 1 and 2 take `g`/`c` and `h`/`d`, and corner 3 takes
            // `e`/`a`; the size is resolved against the current bounds.
            val convertedCornerSize: c_2 = when (i) {
                0 -> shapeAppearance.f
                1 -> shapeAppearance.g
                2 -> shapeAppearance.h
                else -> shapeAppearance.e
            }
            val convertedCornerTreatment: q0.e_2 = when (i) {
                0 -> shapeAppearance.b
                1 -> shapeAppearance.c
                2 -> shapeAppearance.d
                else -> shapeAppearance.a
            }
            convertedCornerTreatment.i(corners[i], interpolation, convertedCornerSize.a(bounds))
            val edgeIndex = i + 1
            // Rotation per corner: i=0 gives 90, 1 gives 180, 2 gives 270 and 3 gives 360 degrees.
            val edgeAngle = (edgeIndex * 90).toFloat()
            cornerMatrices[i].reset()
            // Anchors go clockwise: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left.
            when (i) {
                1 -> pointF.set(bounds.right, bounds.bottom)
                2 -> pointF.set(bounds.left, bounds.bottom)
                3 -> pointF.set(bounds.left, bounds.top)
                else -> pointF.set(bounds.right, bounds.top)
            }
            // setTranslate followed by preRotate means local points are rotated first and then
            // moved onto the anchor.
            cornerMatrices[i].setTranslate(pointF.x, pointF.y)
            cornerMatrices[i].preRotate(edgeAngle)

            // The edge after this corner starts at the corner's transformed end point.
            val corner = corners[i]
            pointBuffer[0] = corner.b
            pointBuffer[1] = corner.c
            cornerMatrices[i].mapPoints(pointBuffer)
            edgeMatrices[i].reset()
            edgeMatrices[i].setTranslate(pointBuffer[0], pointBuffer[1])
            // The edge matrix uses the same rotation as its corner, so the edge leaves in the
            // corner's direction.
            edgeMatrices[i].preRotate(edgeAngle)
        }
        // This second pass needs every matrix from the first pass, because edge i also maps points
        // through the matrix of corner i+1.
        for (i in 0..3) {
            val corner = corners[i]
            // The corner's start point (0, `a`) is mapped to the canvas; corner 0 opens the path
            // and later corners connect from where the previous edge ended.
            pointBuffer[0] = 0.0f
            pointBuffer[1] = corner.a
            cornerMatrices[i].mapPoints(pointBuffer)
            if (i == 0) {
                path.moveTo(pointBuffer[0], pointBuffer[1])
            } else {
                path.lineTo(pointBuffer[0], pointBuffer[1])
            }
            corners[i].b(cornerMatrices[i], path)
            if (pathListener != null) {
                // Record the shadow operation of this corner.
                val cornerShape = corners[i]
                val matrix = cornerMatrices[i]
                val drawable = pathListener.y as g_2
                val set = drawable.L
                // Corner shadows use indices 0..3 of `L` and edge shadows use 4..7.
                set.set(i, false)
                val operations = drawable.y
                cornerShape.a(cornerShape.e)
                // The matrix and operation list are copied, because both are reused and
                // overwritten on later passes and later builds.
                val matrixCopy = Matrix(matrix)
                val operationsCopy = ArrayList(cornerShape.g)
                operations[i] = n_2(operationsCopy, matrixCopy)
            }
            val cornerPath = this.cornerPath as Path
            val pathForEdge = this.edgeLine as t_2

            // Wraps around, so edge 3 runs from the top-left corner back to corner 0 and closes
            // the loop.
            val nextCornerIndex = (i + 1) % 4
            val currentCorner = corners[i]
            pointBuffer[0] = currentCorner.b
            pointBuffer[1] = currentCorner.c
            cornerMatrices[i].mapPoints(pointBuffer)
            val pointBuffer2 = this.pointBuffer2 as FloatArray
            val nextCorner = corners[nextCornerIndex]
            pointBuffer2[0] = 0.0f
            pointBuffer2[1] = nextCorner.a
            cornerMatrices[nextCornerIndex].mapPoints(pointBuffer2)
            // The edge length is the gap between this corner's end and the next corner's start,
            // less 0.001 and never negative. For example, a gap of 10 gives 9.999, and a gap of 0
            // gives 0.
            val edgeLength2 = Math.max(
                Math.hypot(
                    (pointBuffer[0] - pointBuffer2[0]).toDouble(),
                    (pointBuffer[1] - pointBuffer2[1]).toDouble()
                ).toFloat() - 0.001f,
                0.0f
            )
            val cornerEnd = corners[i]
            pointBuffer[0] = cornerEnd.b
            pointBuffer[1] = cornerEnd.c
            cornerMatrices[i].mapPoints(pointBuffer)
            val boundsLength =
                if (i != 1 && i != 3) Math.abs(bounds.centerY() - pointBuffer[1])
                else Math.abs(bounds.centerX() - pointBuffer[0])

            // One `t_2` serves all four edges, so it is set up again on every pass before the
            // length is applied.
            pathForEdge.d(0.0f, 270.0f, 0.0f)

            val convertedEdgeTreatment: Any = when (i) {
                0 -> shapeAppearance.j
                1 -> shapeAppearance.k
                2 -> shapeAppearance.l
                else -> shapeAppearance.i
            }
            pathForEdge.c(edgeLength2, 0.0f)
            cornerPath.reset()
            pathForEdge.b(edgeMatrices[i], cornerPath)
            // The edge path is tested against both neighbouring corners. `intersectsCorner`
            // replaces `cornerPath` with its intersection, so the second test and the difference
            // below work on that result.
            if (this.clipEnabled && (
                        intersectsCorner(cornerPath, i) || intersectsCorner(cornerPath, nextCornerIndex)
                        ))
                 {
                    // Keep only the part of the edge outside the bounds and draw it into the edge path.
                    cornerPath.op(cornerPath, boundsPath, Path.Op.DIFFERENCE)
                    pointBuffer[0] = 0.0f
                    // The edge's start point (0, `a`) is mapped through the edge matrix to begin a
                    // new contour in `edgePath`.
                    pointBuffer[1] = pathForEdge.a
                    edgeMatrices[i].mapPoints(pointBuffer)
                    edgePath.moveTo(pointBuffer[0], pointBuffer[1])
                    pathForEdge.b(edgeMatrices[i], edgePath)
                } else {
                    // Without overlap, the edge continues the main path directly from the corner's
                    // end.
                    pathForEdge.b(edgeMatrices[i], path)
                }
            if (pathListener != null) {
                // Record the shadow operation of the edge after this corner.
                val matrix = edgeMatrices[i]
                val drawable = pathListener.y as g_2
                drawable.L.set(i + 4, false)
                val operations = drawable.C
                pathForEdge.a(pathForEdge.e)
                val matrixCopy = Matrix(matrix)
                val operationsCopy = ArrayList(pathForEdge.g)
                operations[i] = n_2(operationsCopy, matrixCopy)
            }
        }
        // Both paths are closed before the union, so each is a closed shape when the two are
        // combined.
        path.close()
        edgePath.close()

        // Merge the separately drawn edges into the result.
        if (!edgePath.isEmpty) {
            path.op(edgePath, Path.Op.UNION)
        }
    }

    fun saveState(): Bundle? {
        // Meant for kind 1. A null field returns null, and a field of another type makes the cast
        // throw.
        val arguments = edgeMatrices as Bundle? ?: return null
        val bundle = com.bumptech.glide.e_2.b(*arrayOf<ub.g_2<String, Any?>>())
        // The entries are copied into a fresh bundle, so the caller does not share the stored one.
        bundle.putAll(arguments)
        return bundle
    }

    /**
     * Intersects [path] with the outline of the corner at [cornerIndex] and tells whether
     * anything of the intersection is left.
     */
    fun intersectsCorner(
        path: Path,
        cornerIndex: Int
    ): Boolean {
        // Reuses `scratchPath`, so the corner shape is redrawn fresh on each call.
        val scratchPath = this.scratchPath as Path
        scratchPath.reset()
        @Suppress("UNCHECKED_CAST")
        (corners as Array<t_2>)[cornerIndex].b((cornerMatrices as Array<Matrix>)[cornerIndex], scratchPath)
        val coveredCornerBounds: RectF = RectF()
        path.computeBounds(coveredCornerBounds, true)
        scratchPath.computeBounds(coveredCornerBounds, true)
        // `path` is overwritten with the intersection, and only the bounds computed after this
        // step decide the result.
        path.op(scratchPath, Path.Op.INTERSECT)
        path.computeBounds(coveredCornerBounds, true)

        val minCoveredIntersection = 1f
        // The check passes whenever the intersection's bounds enclose any area. For example, a
        // contact of zero width gives empty bounds and returns false.
        return !coveredCornerBounds.isEmpty || (
                coveredCornerBounds.width() > minCoveredIntersection &&
                        coveredCornerBounds.height() > minCoveredIntersection
                )
    }

    /**
     * Restores the saved state once, then moves the lifecycle to the lower of the two
     * stored states.
     */
    fun updateState() {
        val schedule = edgeLine as b0_2
        val contentSchedule = scratchPath as y3.e_2
        // In kind 1 `clipEnabled` starts false, so this restore block runs only on the first call.
        if (!clipEnabled) {
            contentSchedule.a()
            clipEnabled = true

            if ((edgePath as h3.n_2?) != null) {
                c1_2.e(corners as h3.i)
            }
            contentSchedule.b(cornerPath as Bundle?)
        }

        // Example: if `tempPoint` has ordinal 2 and `pointBuffer` has ordinal 4, `tempPoint` is
        // passed to `g`; on a tie `pointBuffer` is passed.
        if ((tempPoint as androidx.lifecycle.q).ordinal < (pointBuffer as androidx.lifecycle.q).ordinal) {
            schedule.g(tempPoint as androidx.lifecycle.q)
            return
        }
        schedule.g(pointBuffer as androidx.lifecycle.q)
    }

    /**
     * For kind 1 the text is the name from `c()` on `h3.i`, then `boundsPath` in parentheses, then
     * ` destination=` and `cornerMatrices`.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> {
                val name = kotlin.jvm.internal.t_2.a(h3.i::class.java).c()
                val id = "(" + (boundsPath as String?) + ")"
                name + id + " destination=" + (cornerMatrices as h3.u_2?)
            }
            else -> super.toString()
        }
    }

}
