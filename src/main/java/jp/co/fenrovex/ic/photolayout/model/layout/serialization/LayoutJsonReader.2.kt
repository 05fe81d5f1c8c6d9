package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode

/**
 *  レイアウトのJSONファイル名を取得します。
 *  @receiver 印刷モード
 *  @return printHistoryの場合はnullを返します。それ以外はJSONファイルのファイル名を返します。
 */
fun PrintMode.getLayoutName(): String? {
    // Returns a base file name without an extension. printHistory has no layout file, so callers
    // must handle null. The when is exhaustive, so a new PrintMode will not compile until it is
    // mapped here.
    return when (this) {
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
