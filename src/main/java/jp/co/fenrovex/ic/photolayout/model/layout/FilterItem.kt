/*
 * Pairs a filter's preview bitmap with its image id and its filter name.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap

data class FilterItem(var imageId: String?="", var filterBitmap: Bitmap, var filterName: String = "")
