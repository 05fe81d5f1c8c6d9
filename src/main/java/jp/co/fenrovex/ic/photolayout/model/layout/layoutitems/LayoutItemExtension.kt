/*
 * Returns the first non-null item of type T in the list and throws NullPointerException when there
 * is none.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

inline fun <reified T : LayoutItem> List<LayoutItem?>.getItem(): T {
    mapNotNull { it as? T }.forEach {
        return it
    }
    throw NullPointerException()
}
