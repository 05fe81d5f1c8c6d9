package jp.co.fenrovex.ic.photolayout.model.application

import android.content.Context
import android.os.Environment
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import java.io.File

/**
 * アプリが使用するディレクトリのパスを管理する.
 *
 * Every DirectoryKey maps to one folder:
 * - data the app keeps (history, printers, firmware, user and downloaded contents, settings) lives
 *   under the internal files directory;
 * - data that can be rebuilt or is only needed for a while (temporary history, cloud downloads,
 *   temporary layouts, files handed to other apps) lives under the internal cache directory;
 * - ExternalPrimaryStorageSPL is the app's folder in the shared Pictures directory, where saved
 *   images are put for the gallery.
 * Paths are only built here; callers create the folders they write to.
 * Every path is null while there is no application context.
 */
object FilePathService {

    /** 外部プライマリストレージ上のアプリのフォルダ名 */
    private const val EXTERNAL_FOLDER_NAME = "SPL"

    /**
     * アプリのルートディレクトリ（内部ストレージのfilesディレクトリ）のパスを取得する.
     *
     * @return パス. アプリのコンテキストが無い場合はnull
     */
    fun getRootDirectory(): String? {
        return SPLApplication.applicationContext()?.filesDir?.absolutePath
    }

    /**
     * キーに対応するディレクトリのパスを取得する.
     *
     * @param key ディレクトリキー
     * @return パス. アプリのコンテキストが無い場合、外部ストレージが使えない場合はnull
     */
    fun getDirectoryPath(key: DirectoryKey): String? {
        val context = SPLApplication.applicationContext() ?: return null
        return when (key) {
            DirectoryKey.PrintHistory -> filesPath(context, "PrintHistory")
            DirectoryKey.TmpHistory -> cachePath(context, "TmpHistory")

            DirectoryKey.Printer -> filesPath(context, "Printer")
            DirectoryKey.RegisteredPrinter -> filesPath(context, "RegisteredPrinter")
            DirectoryKey.Firm -> filesPath(context, "Firm")

            DirectoryKey.CloudLinkServices -> cachePath(context, "CloudLink/Services")
            DirectoryKey.CloudLinkTerms -> filesPath(context, "CloudLink/Terms")
            DirectoryKey.CloudLinkDownloadImages -> cachePath(context, "CloudLink/DownloadImages")

            DirectoryKey.ExternalPrimaryStorageSPL -> externalPicturesPath()

            DirectoryKey.PrinterLog -> filesPath(context, "PrinterLog")

            DirectoryKey.Debug -> filesPath(context, "Debug")

            DirectoryKey.CustomStamp -> filesPath(context, "CustomStamp")
            DirectoryKey.CustomFrame -> filesPath(context, "CustomFrame")
            DirectoryKey.CustomBackground -> filesPath(context, "CustomBackground")
            DirectoryKey.UserDefinedColor -> filesPath(context, "UserDefinedColor")
            DirectoryKey.DesignTemplate -> filesPath(context, "DesignTemplate")
            DirectoryKey.FreeSize -> filesPath(context, "FreeSize")
            DirectoryKey.TempLayout -> cachePath(context, "TempLayout")
            DirectoryKey.DownloadStamp -> filesPath(context, "Download/Stamp")
            DirectoryKey.DownloadFrame -> filesPath(context, "Download/Frame")

            DirectoryKey.FavoriteColor -> filesPath(context, "FavoriteColor")

            DirectoryKey.Shared -> cachePath(context, "Shared")
        }
    }

    /**
     * ディレクトリ内で既存のファイルと重ならないファイルパスを作成する.
     *
     * Returns "<directory>/<baseName><extension>" when no such file exists, otherwise the first
     * free "<directory>/<baseName>_<n><extension>" for n = 1, 2, ... The suffixed names sort after
     * the plain one, so names made from a timestamp keep their order.
     *
     * @param directoryPath ディレクトリのパス
     * @param baseName 拡張子を除いたファイル名
     * @param extension 先頭のドットを含む拡張子（例: ".jpg"）
     * @return ファイルパス
     */
    fun uniquePath(directoryPath: String, baseName: String, extension: String): String {
        var file = File(directoryPath, baseName + extension)
        var number = 1
        while (file.exists()) {
            file = File(directoryPath, "${baseName}_$number$extension")
            number++
        }
        return file.path
    }

    private fun filesPath(context: Context, name: String): String =
        File(context.filesDir, name).absolutePath

    private fun cachePath(context: Context, name: String): String =
        File(context.cacheDir, name).absolutePath

    /**
     * 共有のPicturesディレクトリ内のアプリのフォルダ. Null when the primary external storage is
     * not mounted.
     */
    private fun externalPicturesPath(): String? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }
        @Suppress("DEPRECATION")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File(pictures, EXTERNAL_FOLDER_NAME).absolutePath
    }
}
