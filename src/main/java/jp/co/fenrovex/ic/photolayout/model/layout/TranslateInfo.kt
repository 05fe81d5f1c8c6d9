/*
 * Immutable pair of horizontal and vertical translation offsets as floats.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

data class TranslateInfo(val translateX: Float, val translateY: Float)
