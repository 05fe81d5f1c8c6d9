/*
 * Keeps a lower and an upper Bitmap cache tied to the layout item being edited, and drops both
 * whenever the edit target changes.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem

class LayerCache() {
    enum class LayerCachePosition() {
        None,
        Lower,
        Upper
    }


    private var _editTargetLayoutItem:LayoutItem? = null
    var lowerCache:Bitmap? = null
    var upperCache:Bitmap? = null
    var layerCacheStatus = LayerCacheStatus.Unavailable
    var editTargetLayoutItem:LayoutItem?
        get() = _editTargetLayoutItem
        set(item){
            if (item == null) {
                // Setting null only changes the status, and the bitmaps stay until clearCache runs
                // or a different item is assigned.
                layerCacheStatus = LayerCacheStatus.Unavailable
                _editTargetLayoutItem = null
            } else {
                // Assigning the current item again does nothing, so its caches survive; only a
                // different item discards both bitmaps and resets the status to Prepare.
                if(item != _editTargetLayoutItem) {
                    _editTargetLayoutItem = item
                    upperCache = null
                    lowerCache = null
                    layerCacheStatus = LayerCacheStatus.Prepare
                }
            }
        }


    fun clearCache() {
        lowerCache = null
        upperCache = null
        // Clears the target without touching the cache status
        _editTargetLayoutItem = null

    }
}
