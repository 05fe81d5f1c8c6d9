/*
 * Holds one start-guide page: chapter index, heading, image id and description text.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

data class StartGuideContent(
    val chapterIndex: Int,
    val subject: String,
    val imageId: Int,
    val description: String
)
