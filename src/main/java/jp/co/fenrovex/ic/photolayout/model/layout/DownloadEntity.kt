/*
 * Extension helpers for download data. They map each print image size to a short content path set
 * key and take the file name from a path string. They also parse yyyy-MM-dd date strings:
 * 9999-99-99 maps to the future date, so it always compares as newer, and text that cannot be
 * parsed gives null.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import java.io.File
import java.time.ZonedDateTime
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.toZonedDateTime

/**
 * PrintImageSizeに対応するコンテンツパスセットのキーを取得
 */
fun PrintImageSize.getContentPathSetKey() = when (this) {
    // cp
    PrintImageSize.cpPostcardImage -> "cpP"
    // This when has no else branch, so a new PrintImageSize entry will not compile until it gets a
    // key here.
    PrintImageSize.cpLImage -> "cpL"
    PrintImageSize.cpCardImage -> "cpC"
    // qx
    PrintImageSize.qxSquareBorderedImage -> "qxSb"
    PrintImageSize.qxSquareImage -> "qxS"
    PrintImageSize.qxCardImage -> "qxC"
}

/**
 * ファイルパスからファイル名を取得
 */
fun String.getFileName() = File(this).name

/**
 * String型の日付をZonedDateTime型に変換
 *  - 有効期限なしの日付「9999-99-99」は未来日を指定（常に新しい日付とみなす）
 *  - 対応外の形式は null
 */
fun String.toDate(): ZonedDateTime? = when (this) {
    // 有効期限なし日付は未来日を指定 (常に新しい日付とみなす)
    "9999-99-99" -> DateTimeUtil.futureDate
    // 日付変換できなかった場合は null
    else -> this.toZonedDateTime("yyyy-MM-dd")
}
