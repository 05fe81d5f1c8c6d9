package jp.co.fenrovex.ic.photolayout.model.layout

import ba.b_2

/**
 * Holds a lower and an upper size. Nothing checks that min is not larger than max.
 */
data class RangeInfo(
    @b_2("min") val min : Size,
    @b_2("max") val max : Size
)
