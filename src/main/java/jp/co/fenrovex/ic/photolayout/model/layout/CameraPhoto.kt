/*
 * Wraps a camera image file as a BasePhoto, filling its fields from the file and from the image's
 * decoded size.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.BitmapFactory

import java.io.File

import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto

/**
 * カメラ画像情報 Data class
 */
data class CameraPhoto(
        val imagePath: String
): BasePhoto() {
    /**
     * A missing file sets no fields, which then keep BasePhoto's defaults.
     */
    init {
        val file = File(imagePath)
        if(file.exists()) {
            val options = BitmapFactory.Options();
            // Decodes only the bounds into outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            id = file.name
            imageUri = imagePath
            thumbnailUri = imagePath
            dateAdded = file.lastModified()
            dateTimeOriginal = 0L
            width = options.outWidth
            height = options.outHeight
            fileSize = file.length()
        }
    }
}
