/*
 * Holds a list of LayoutItem values as a single serializable object.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem

internal data class LayoutItemsWrapper(
  val items: List<LayoutItem>
)
