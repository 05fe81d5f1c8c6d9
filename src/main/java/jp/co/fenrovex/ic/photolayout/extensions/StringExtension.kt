/*
 * Handles dot-separated version strings. One function compares two versions numerically, segment
 * by segment; the other two cut a version down to its first one or two segments.
 */
package jp.co.fenrovex.ic.photolayout.extensions

/**
 * String型のバージョン同士を比較
 *
 * @param version
 * @return
 *  >0 : 比較バージョンが小さい<br>
 *  <0 : 比較バージョンが大きい<br>
 *  =0 : 比較バージョンが等しい<br>
 */
fun String.compareVersionWith(version: String): Int
{
    // どっちも空文字の場合等しい
    if ( this.isEmpty() && version.isEmpty() ) {
        // An empty string ranks below every non-empty one, even "0".
        return 0
    } else if ( this.isEmpty() ) {
        // 「.」区切りのバージョンどうしの大小比較ができない場合
        return -1
    } else if (version.isEmpty()) {
        // 「.」区切りのバージョンどうしの大小比較ができない場合
        return 1
    }

    // Empty segments from leading, trailing or doubled dots are dropped, so "1..2" compares as
    // "1.2". A segment that isn't an integer makes toInt throw NumberFormatException.
    val thisVersionList =
        this.split(".").filter { it.isNotEmpty() }
    val compareVersionList =
        version.split(".").filter { it.isNotEmpty() }

    // 最大長を求める
    val maxLength = if (thisVersionList.size >= compareVersionList.size) thisVersionList.size else compareVersionList.size


    // Missing trailing segments count as 0, so "1.2" equals "1.2.0". "1.10" is greater than "1.9"
    // because segments compare as numbers, not text.
    for ( i in 0 until maxLength )
    {
        // どちらかに値が存在しない場合は0とする
        val  thisVersion: Int           = if( i < thisVersionList.size )        { thisVersionList[ i ].toInt() } else { 0 }
        val  compareVersion: Int    = if( i < compareVersionList.size ) { compareVersionList[ i ].toInt() }  else { 0 }

        // どちらかのバージョンが小さければ比較をやめる
        if( thisVersion > compareVersion )
        {
            // 比較対象のほうが小さい
            return 1
        }
        else if( thisVersion < compareVersion )
        {
            // 比較対象のほうが大きい
            return -1
        }

        // 次のバージョンの比較を行う
    }

    // 最後までバージョンが等しい場合
    return 0
}



/**
 * バージョン数字から、メジャーバージョン、マイナーバージョンを抽出する
 *
 * @return 「メジャー.マイナー」形式の文字列
 * 例: "1.23.4" -> "1.23"
 */
fun String.majorMinorVersion(): String {
    val versionParts = this.split(".")
    // split returns one element for a string without dots, so "1" gives "0.0" rather than "1.0".
    // Parts beyond the second are dropped without being parsed.
    return if (2 <= versionParts.size) {
        versionParts.take(2).joinToString(".")
    } else {
        Array(2){
            "0"
        }.joinToString(".")
    }
}

/**
 * バージョン数字から、メジャーバージョンを抽出する
 *
 * @return メジャーバージョンの文字列
 * 例: "1.23.4" -> "1"
 */
fun String.majorVersion(): String {
    val versionParts = this.split(".")
    // split returns at least one element, so a string without dots comes back whole and an empty
    // string gives an empty result.
    return if (1 <= versionParts.size) {
        versionParts.take(1).joinToString(".")
    } else {
        Array(1){
            "0"
        }.joinToString(".")
    }
}
