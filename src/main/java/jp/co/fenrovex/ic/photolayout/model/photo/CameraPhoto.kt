/*
 * Fills photo metadata from an image file, using the path as both image and thumbnail URI and
 * reading only the header for pixel size; if the file is missing, no fields are set.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.graphics.BitmapFactory

import java.io.File

//カメラからの写真
data class CameraPhoto(val imagePath: String): BasePhoto() {

    init {
        //画像ファイルを生成
        val imageFile = File(imagePath)
        if(imageFile.exists()) {
            //画像サイズを取得
            val bitmapOption = BitmapFactory.Options()
            // A bounds-only decode returns no bitmap but fills outWidth and outHeight, which are
            // −1 when the file can't be decoded.
            bitmapOption.inJustDecodeBounds = true  //画像サイズ取得のみ
            BitmapFactory.decodeFile(imagePath, bitmapOption)

            //写真情報を設定 (サムネイルにも画像パスを格納)
            id = imageFile.name
            this.imageUri = imagePath
            this.thumbnailUri = imagePath
            this.dateAdded = imageFile.lastModified()
            this.dateTimeOriginal = 0L
            this.width = bitmapOption.outWidth
            this.height = bitmapOption.outHeight
            this.fileSize = imageFile.length()
        }
    }
}
