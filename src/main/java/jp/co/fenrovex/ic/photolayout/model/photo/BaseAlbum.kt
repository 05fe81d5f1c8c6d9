/*
 * Serializable album record holding an id plus an optional name, path, thumbnail and media
 * signature.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import java.io.Serializable

open class BaseAlbum(
        val id: String,
        val name: String?,
        val path: String?,
        val thumbnail: String?,
        val signature: MediaSignature?
): Serializable
