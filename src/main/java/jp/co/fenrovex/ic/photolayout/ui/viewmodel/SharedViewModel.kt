/*
 * Keeps the current photo selection as observable state that several screens can share. Writes go
 * through the private mutable holder, while observers see only the read-only view.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto

/**
 * Holds the list of selected images
 */
class SharedViewModel : ViewModel() {
    // Selected images
    private val _listSelectedImage = MutableLiveData<List<ContentWrapPhoto>>(emptyList())
    val listSelectedImage: LiveData<List<ContentWrapPhoto>> = _listSelectedImage

    /**
     * Clear All image in selected list
     */
    fun clearListSelectedImage() {
        // Setting an empty list rather than null keeps the observed value non-null, matching the
        // initial state.
        _listSelectedImage.value = emptyList()
    }

    fun setListSelectedImage(listSelectedImage: List<ContentWrapPhoto>) {
        _listSelectedImage.value = listSelectedImage
    }
}
