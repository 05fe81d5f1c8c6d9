package jp.co.fenrovex.ic.photolayout.model.serverContents

import ba.b_2

/**
 * subcategoryItems is annotated with the key subcategoryInfos, so renaming the property keeps that
 * key.
 */
data class ServerContentResponse(
    @b_2("version")
    val version: Float,
    @b_2("updated")
    val updated: String,
    @b_2("type")
    val type: String,
    @b_2("categoryId")
    val categoryId: String,
    @b_2("canonId")
    val canonId: Boolean?,
    @b_2("subcategoryInfos")
    val subcategoryItems: List<SubcategoryItem>
)
