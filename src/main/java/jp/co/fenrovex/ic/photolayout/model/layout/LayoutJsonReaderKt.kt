/*
 * Maps each PrintMode to the base name of its layout asset, which LayoutJsonReader loads with
 * .json appended; printHistory has none and is skipped. The when has no else, so a new PrintMode
 * needs a branch here.
 */
@file:JvmName("LayoutJsonReaderKt")

package jp.co.fenrovex.ic.photolayout.model.layout

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode

fun PrintMode.getLayoutName(): String? {
    return when(this) {
        PrintMode.photo -> "layout_photo"
        PrintMode.collage -> "layout_collage"
        PrintMode.shuffle -> "layout_shuffle"
        PrintMode.idPhoto -> "layout_id_photo"
        PrintMode.sealSquare -> "layout_seal_square"
        PrintMode.seal8Up -> "layout_seal_8up"
        PrintMode.freeSize -> "layout_free_size"
        PrintMode.split -> "layout_split"
        PrintMode.snapshot -> "layout_snapshot"
        PrintMode.bookmark -> "layout_bookmark"
        PrintMode.template -> "layout_template"
        PrintMode.printHistory -> null
    }
}
