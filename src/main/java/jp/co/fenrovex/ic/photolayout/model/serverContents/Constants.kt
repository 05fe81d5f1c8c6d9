/*
 * Names the category JSON file for stamp and frame decorations; other kinds get null.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import jp.co.fenrovex.ic.photolayout.model.layout.Decoration

fun Decoration.getCategoryFileName(): String? = when (this) {
    Decoration.stamp -> "StampCategories.json"
    Decoration.frame -> "FrameCategories.json"
    else -> null
}
