/*
 * Holds one manual page: section id, title, drawable id and step text, and it is Serializable.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import java.io.Serializable

data class ManualContent(
    val manualId: String,
    val subject: String,
    val imageId: Int,
    val description: String
) : Serializable
