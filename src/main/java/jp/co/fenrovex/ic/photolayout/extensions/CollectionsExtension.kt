/*
 * Swaps two elements of a mutable list in place; an out-of-range index throws.
 */
package jp.co.fenrovex.ic.photolayout.extensions

fun <T> MutableList<T>.swap(
    index1: Int,
    index2: Int
) {
    val el1 = this[index1]
    this[index1] = this[index2]
    this[index2] = el1
}
