/*
 * Reads layout definitions from asset JSON files, one file per print mode, through a process-wide
 * singleton. Each parsed list is cached by file name. getLayouts narrows a file's list to one
 * printer and paper, in layoutIndex order. getSupportedPageBorder scans every print mode's file
 * and gathers the distinct page borders that a printer supports.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * Assets JSON情報を読み込むクラスです。
 */
class LayoutJsonReader {

  /**
   * The key is the file name without ".json". A failed load adds no entry, so the next request for
   * that file tries again.
   */
  private val layouts = mutableMapOf<String, MutableList<LayoutInfo>>()

  companion object {
    @Volatile
    private var instance: LayoutJsonReader? = null

    /**
     * シングルトンインスタンスを取得します。
     *
     * @return LayoutJsonReader
     */
    fun getInstance(): LayoutJsonReader {
      // The volatile field is read once for a lock-free fast path. The synchronized block checks
      // again, so only one instance is created.
      val instance = this.instance
      if (instance != null) {
        return instance
      }

      return synchronized(this) {
        this.instance ?: LayoutJsonReader().also { created ->
          this.instance = created
        }
      }
    }
  }

  /**
   * レイアウト情報を取得します。
   *
   * @param printerId 指定のプリンタID
   * @param paperId 指定の用紙ID
   * @param layoutName 指定のレイアウト名
   * @return layouts
   */
  fun getLayouts(printerId: PrinterId, paperId: PaperId, layoutName: String) : List<LayoutInfo>{
    // A layout passes only when its printer list contains printerId and its paperId matches. The
    // result is sorted by ascending layoutIndex.
    return getLayouts(layoutName).filter {
      // 指定したプリンタに対応するレイアウトのみ取得する
      it.printerId.contains(printerId) &&
        // レイアウトの用紙IDが設定した用紙ID
        it.paperId == paperId
    }.sortedBy {
      it.layoutIndex
    }.toMutableList()
  }

  /**
   * assets内の指定JSONを読み取り、解析します。
   *
   * @param fileName assets内のファイル名（拡張子なし）
   * @return layouts
   */
  private fun getLayouts(fileName: String) : MutableList<LayoutInfo> {
    // ファイルが読み込まれていなければ読み込む
    if (!layouts.containsKey(fileName)) {
      // Without an application context nothing is loaded or cached, and the caller gets an empty
      // list.
      SPLApplication.applicationContext()?.let {
        // デコードに失敗した場合は空の配列が帰る
        try {
          // JsonのデコードにTypeAdapterが設定してるため2回に分ける
          val converter = GsonBuilder().apply {
            // The SplitBorder adapter is registered so that SplitBorder values decode when the
            // layouts are read.
            registerTypeAdapter(SplitBorder::class.java, SplitBorderAdapter())
          }.create()
          // ConvertLayouts用にJsonパース
          val json = JsonParser.parseString(it.assets.getJSONFrom("$fileName.json")).asJsonObject
          layouts[fileName] = converter.fromJson(
            json.getAsJsonArray("layouts"), object : TypeToken<List<LayoutInfo>>() {}.type)
        } catch (e: Exception) {
          // A missing file, malformed JSON or an absent key is only logged, and the file yields an
          // empty list.
          DebugLog.out(e)
        }
      }
    }
    return layouts[fileName] ?: mutableListOf()
  }

  /**
   * 指定したプリンタでサポートされている枠ありの種類を繰り返しでボローして確保されたレイアウトIDを
   * 取り出してその中から指定したプリンタが対応しているパターンを取り出す
   *
   * @param printerId
   * @return supportedPattern
   */
  fun getSupportedPageBorder(printerId: PrinterId) : List<PageBorder> {
    // 対応パターンを格納するリスト
    val supportedPattern: MutableSet<PageBorder> = mutableSetOf()

    // レイアウトのファイルを確保した後に渡されたプリンタIDを使用して対応がある場合は対応パターンに追加する
    PrintMode.entries.mapNotNull { it.getLayoutName() }.forEach { fileName ->
      // そのファイル内に対応パターンがあるか判定するためのリスト
      val tempStore: MutableList<PageBorder> = mutableListOf()
      // Every layout listing the printer adds its border, so duplicates can enter here.
      getLayouts(fileName).forEach {
        // 対応プリンタがあった場合はボーダーの数値を追加する（重複時もそのまま含まれる）
        if (it.printerId.contains(printerId)) {
          PageBorder.toEnum(pageBorderString = it.pageBorder)?.let { setMode -> tempStore.add(setMode) }
        }
      }
      // 対応パターンをコピーして一時リストを連結して自動で重複をカットしたSetを作る（サポートリストとファイル単位の対応パターンリストの判断）
      val copyPattern: MutableSet<PageBorder> = supportedPattern.toMutableSet()
      // The set is insertion-ordered, so the returned list keeps the order in which each border
      // first appears, following the PrintMode.entries order.
      copyPattern.addAll(tempStore)
      // 連結が完了したSetを対応パターンに設定する
      supportedPattern.clear()
      supportedPattern.addAll(copyPattern.toList())
    }
    // Setのため重複除去済みの値をリストにして返す
    return supportedPattern.toList()
  }
}

/**
 *  レイアウトのJSONファイル名を取得します。
 *  @receiver 印刷モード
 *  @return printHistoryの場合はnullを返します。それ以外はJSONファイルのファイル名を返します。
 */
fun PrintMode.getLayoutName(): String? {
    // The when is exhaustive over PrintMode, so adding a mode needs a branch here. printHistory
    // returns null and is skipped by getSupportedPageBorder.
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
