/*
 * Manages consent to the cloud-link terms of use through two kinds of text file in the
 * CloudLinkTerms directory and one saved preference. saveTermsToFile stores newly received terms
 * as a versioned temporary file named "CloudLinkTerms_<version>.txt", and getTerms(true) can show
 * that text before the user decides. agreed saves the accepted version under
 * CLOUD_LINK_AGREED_TERMS_VERSION and then renames the temporary file to the fixed name
 * "CloudLinkTerms.txt", which getTerms(false) reads later. needsUpdateTerms and isTermsAgreed read
 * only the saved version, so saveTermsToFile must run before agreed for the newer text to be kept.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

import android.annotation.SuppressLint

import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import kotlin.io.path.Path

import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * CloudLink規約
 *
 * ## 機能概要
 * CloudLink規約の同意用機構
 *
 */
object CloudLinkTerm {
    //　規約ファイル名
    private const val TERMS_FILE_NAME = "CloudLinkTerms.txt"

    /**
     * 比較用規約ファイルのクリーンアップ
     */
    private fun cleanupTempTermsFiles()
    {
        // Returns without doing anything when the directory is unknown or missing. Deletes every
        // "CloudLinkTerms_*.txt" file, which leaves the fixed-name accepted file untouched.
        val dir =
            FilePathService.getDirectoryPath(DirectoryKey.CloudLinkTerms)
        if (dir != null) {
            val directory = File(dir)
            if (directory.exists() && directory.isDirectory) {
                try {
                    val files = directory.listFiles()
                    files?.forEach { file ->
                        if (file.name.startsWith("CloudLinkTerms_") && file.name.endsWith(".txt")) {
                            file.delete()
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    /**
     * 比較用規約ファイルの名前生成
     */
    private fun createTempTermFileName(version:String): String
    {
        // Colons become hyphens: "1.2:3" gives "CloudLinkTerms_1.2-3.txt". An empty version falls
        // back to a name that still matches the temporary prefix, so cleanup and lookup still find
        // it.
        var name:String = "CloudLinkTerms_UnknownVersion.txt"
        if( 0 < version.length) {
            name = "CloudLinkTerms_" + version.replace(":", "-") + ".txt"
        }

        return name
    }

    /**
     *  最新の規約ファイルを取得
     *
     *  ## 処理概要
     *  * 最新の規約ディレクトリからファイルを取得
     *  * 見つからない場合はnullを返却
     */
    private fun getTempTermsFile(): File? {
        // Returns the first "CloudLinkTerms_*.txt" in listFiles order, which is not sorted. The
        // fixed "CloudLinkTerms.txt" never matches because it lacks the underscore. Returns null
        // when the directory is unknown, missing or holds no match.
        var dir =
            FilePathService.getDirectoryPath(DirectoryKey.CloudLinkTerms)
        if (dir != null) {
            val directory = File(dir)
            if (directory.exists() && directory.isDirectory) {
                try {
                    val files = directory.listFiles()
                    files?.forEach { file ->
                        if (file.name.startsWith("CloudLinkTerms_") && file.name.endsWith(".txt")) {
                            return file
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }

        return null
    }


    /**
     * Builds the accepted-file path whether or not the file exists. Returns null only when the
     * directory path is unknown.
     */
    private fun getTermsFile(): File? {
        var dir =
            FilePathService.getDirectoryPath(DirectoryKey.CloudLinkTerms)
        if(dir != null){
            var filePath = Path(dir,TERMS_FILE_NAME)
            return File(filePath.toString())
        }
        return null
    }

    /**
     * Reads the whole file, UTF-8 by default. It throws when the file is missing, and getTerms
     * turns that into an empty string.
     */
    @SuppressLint("NewApi")
    private fun readAllText(path: String, charset: Charset = StandardCharsets.UTF_8): String =
        File(path).bufferedReader(charset).use { it.readText() }

    /**
     * Promotes the temporary file to the accepted name. The old accepted file is deleted first so
     * the rename does not meet an existing target. When no temporary file exists, the previous
     * accepted file stays as it is.
     */
    private fun updateTermsFile()
    {
        try {
            var tempTerms = getTempTermsFile()

            if(tempTerms != null && tempTerms.exists()!!)
            {
                var oldTeams = getTermsFile()
                if(oldTeams != null){
                    if(oldTeams.exists()){
                        oldTeams.delete()
                    }
                    tempTerms.renameTo(oldTeams)
                }
            }
        }catch(e:Exception){
            DebugLog.out(e)
        }
    }

    /**
     * Replaces any existing content of the file, UTF-8 by default.
     */
    @SuppressLint("NewApi")
    private fun writeAllText(path: String, text: String, charset: Charset = StandardCharsets.UTF_8) =
        File(path).writeText(text, charset)

    /**
     * 同意時の保存
     *
     * ## 処理概要
     * * バージョンを保存
     */
    fun agreed(version:String?)
    {
        // A null or empty version skips the preference save, but the temporary file is still
        // promoted below.
        if(version != null && version.length !=0) {
            val context = SPLApplication.applicationContext()
            if (context != null) {
                val preferences = Preferences.getInstance(context)
                preferences.save(PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION, version)
            }
        }

        updateTermsFile()
    }

    /**
     * 規約テキストを取得
     *
     * ## 処理概要
     * * 規約のファイルを開く
     *
     * ## 引数
     * * 種別（テンポラリを使用しているか否か）
     *
     * ## 戻り値
     * * 規約テキスト（取得できない場合は空文字）
     */
    fun getTerms(isTemporary:Boolean) : String {
        // When isTemporary is false, or no temporary file exists, the fixed accepted file is read.
        // Example: with "CloudLinkTerms_2-0.txt" present and isTemporary true, that file's text is
        // returned. Any exception, such as a missing file, gives "".
        var ret:String = ""
        try {
            var path = TERMS_FILE_NAME
            val file = getTempTermsFile()
            if(isTemporary) {
                if(file != null) {
                    path = file.name
                }
            }

            val dir =
                FilePathService.getDirectoryPath(DirectoryKey.CloudLinkTerms)
            if (dir != null) {
                var filePath = Path(dir, path)
                return readAllText(filePath.toString())
            }
        }
        catch(e:Exception){
        }

        return ret
    }

    /**
     * 最新の規約への同意有無チェック
     *
     * ## 処理概要
     * * 同意時の保存データがブランクかチェック
     *
     * ## 戻り値
     * * 同意済み：true, 未同意：false
     */
    fun isTermsAgreed():Boolean
    {
        // Only checks that some version was saved, not that it is the current one;
        // needsUpdateTerms does that comparison. Returns false when there is no application
        // context.
        val context = SPLApplication.applicationContext()
        if(context != null) {
            val preferences = Preferences.getInstance(context)
            val version = preferences.loadString(PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION)
            if(0 < version.length){
                return true
            }
        }

        return false
    }

    /**
     * 規約の更新確認
     *
     * ## 処理概要
     * * 同意時の保存データ（最後に同意したバージョン）と引数を比較
     *
     * ## 引数
     * * versionString: 新規の規約バージョン
     *
     * ## 戻り値
     * * 最新なし：false, 更新あり:true
     */
    fun needsUpdateTerms(version: String?) : Boolean
    {
        // A null or empty version, a missing context and no saved version all give true. Otherwise
        // it is an exact, case-sensitive string match: saved "1.0" with offered "1.1" gives true,
        // and "1.1" with "1.1" gives false.
        if(version != null && version.length !=0) {
            val context = SPLApplication.applicationContext()
            if (context != null) {
                val preferences = Preferences.getInstance(context)
                val agreedVersion =
                    preferences.loadString(PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION)

                // データなし＝絶対更新が必要
                if(0 < agreedVersion.length)
                {
                    if(version.equals(agreedVersion)){
                        return false
                    }
                }

                return true
            }
        }
        //　バージョンが比較できない場合は更新ありとする
        return true
    }

    /**
     * 規約の保存
     *
     * ## 処理概要
     * * 比較用規約ファイルをまず削除
     * * 新規ファイルを生成要求されたバージョンで作成し内容を保存
     *
     * ## 引数
     * * version: 保存する規約バージョン
     * * terms: 規約本文
     * * mail: 問い合わせ先その他
     */
    fun saveTermsToFile(version: String?, terms: String?, mail:String?)
    {
        // All three strings must be non-empty, or nothing is written and any earlier temporary
        // file remains.
        if((version != null && version.length !=0) &&( terms != null && terms.length !=0) && (mail != null && mail.length !=0))
        {
            try {
                // Clearing old temporary files first lets getTempTermsFile find only the one
                // written here.
                cleanupTempTermsFiles()

                val dir =
                    FilePathService.getDirectoryPath(DirectoryKey.CloudLinkTerms)
                if(dir != null)
                {
                    var path = Path(dir, createTempTermFileName(version))
                    var name = File(path.toString())
                    // Creates the directory if it is missing, so the write below does not fail on
                    // a fresh install.
                    File(dir).mkdirs()
                    // Example: terms "A<br/>B" with mail "x" is stored as "A\nB\n\nx", with a
                    // blank line between the body and the contact text.
                    var data = terms.replace("<br/>", "\n") + "\n\n" + mail.replace("<br/>", "\n")
                    writeAllText(name.toString(), data)
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
    }
}
