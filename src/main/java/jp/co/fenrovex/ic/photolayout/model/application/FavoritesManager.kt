package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils
import java.io.File

/**
 * お気に入り（色調整）の保存・読み込みを行う.
 *
 * Each favourite is one "<name>.json" file in the FavoriteColor directory. The name is the
 * creation time (ColorAdjustmentInfo.name), so sorting by name lists the favourites oldest first.
 */
class FavoritesManager private constructor() {

    companion object {
        private var instance: FavoritesManager? = null

        /** お気に入りファイルの拡張子 */
        private const val FAVORITE_EXTENSION = FilePathServiceKt.EXT_JSON

        // インスタンス生成を行いたい時はこのメソッドを呼び出す
        fun getInstance(): FavoritesManager {
            return instance ?: synchronized(this) {
                instance ?: FavoritesManager().also { instance = it }
            }
        }

        /**
         * お気に入りファイルの判定（FilenameFilter用）. Only names ending in ".json" are favourites.
         */
        @JvmStatic
        fun acceptFavoriteName(file: File, name: String): Boolean {
            return name.endsWith(FAVORITE_EXTENSION)
        }
    }

    /**
     * 登録されている色調整を取得する.
     *
     * Files that cannot be read or parsed are skipped. Without the directory the list is empty.
     *
     * @return 色調整のリスト（登録順）
     */
    fun fetchColorAdjust(): List<ColorAdjustmentInfo> {
        val path = FilePathService.getDirectoryPath(DirectoryKey.FavoriteColor) ?: return listOf()
        val files = File(path).listFiles { file, name -> acceptFavoriteName(file, name) }
            ?: return listOf()
        return files.sortedBy { it.name }.mapNotNull { file ->
            try {
                JSonUtils.gson.fromJson(file.readText(), ColorAdjustmentInfo::class.java)
            } catch (e: Exception) {
                DebugLog.out(e)
                null
            }
        }
    }

    /**
     * 色調整を登録する. A favourite with the same name is overwritten.
     *
     * @param info 登録する色調整
     * @return 成功、失敗
     */
    fun addColorAdjust(info: ColorAdjustmentInfo): Boolean {
        val path = FilePathService.getDirectoryPath(DirectoryKey.FavoriteColor) ?: return false
        return try {
            val directory = File(path)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            File(directory, info.name + FAVORITE_EXTENSION).writeText(JSonUtils.gson.toJson(info))
            true
        } catch (e: Exception) {
            DebugLog.out(e)
            false
        }
    }

    /**
     * 色調整を削除する. An unknown name does nothing.
     *
     * @param name 削除する色調整の名前
     */
    fun deleteColorAdjust(name: String) {
        val path = FilePathService.getDirectoryPath(DirectoryKey.FavoriteColor) ?: return
        try {
            val file = File(path, name + FAVORITE_EXTENSION)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }
}
