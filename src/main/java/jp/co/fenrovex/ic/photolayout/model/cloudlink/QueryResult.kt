/*
 * Immutable query outcome holding the albums and photos found, plus isLast, which defaults to
 * false, with both lists defaulting to empty.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

import jp.co.fenrovex.ic.photolayout.model.photo.RemoteAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto

data class QueryResult(
    val albums: List<RemoteAlbum> = mutableListOf<RemoteAlbum>(),
    val photos: List<RemotePhoto> = mutableListOf<RemotePhoto>(),
    val isLast: Boolean = false)
