package jp.co.fenrovex.ic.photolayout.model.layout

/**
 * FrameSelectionSession は、フレーム選択の履歴管理を行います。
 */
class FrameSelectionSession {

    /**
     * Only deleteFrame changes this after saveState; discardState drops it without touching the
     * per-category map.
     */
    private var snapshot: FrameSnapshot? = null //前画面の復元用
    /**
     * Keys match by equality, so equal DownloadFrame values share one entry. The null key is
     * allowed.
     */
    private val sessionFrameItems: MutableMap<FrameCategory?, FrameInfo?> =
        mutableMapOf()  //フレーム機能の編集情報の管理

    /**
     * カテゴリごとに選択したフレーム情報を保存します。
     *
     * @param frame [FrameCategory] カテゴリ種別
     * @param frameInfo フレーム編集情報
     */
    fun setFrame(frame: FrameCategory?, frameInfo: FrameInfo?) {
        this.sessionFrameItems[frame] = frameInfo
    }

    /**
     * 指定したカテゴリの編集情報を取得します。
     *
     * @param frame [FrameCategory] カテゴリ
     */
    fun getFrame(frame: FrameCategory?): FrameInfo? {
        return this.sessionFrameItems[frame]
    }

    /**
     * カスタムフレームを削除します。
     * 対象カテゴリの編集情報にnullを渡して上書きします。
     *
     * @param category [FrameCategory.CustomFrame] カテゴリ種別
     */
    fun deleteFrame(category: FrameCategory.CustomFrame) {
        // The key is kept with a null value, so getFrame returns null just as for an unset
        // category.
        this.sessionFrameItems[category] = null

        //スナップショットも更新
        if (snapshot?.category == category) snapshot?.frame = null
    }

    /**
     * フレームの編集情報を保存します。
     *
     * @param category [FrameCategory] カテゴリ種別
     * @param frameInfo フレーム情報
     */
    fun saveState(category: FrameCategory?, frameInfo: FrameInfo?) {
        // Clearing first keeps only the saved category, dropping selections made in other
        // categories.
        sessionFrameItems.clear()
        sessionFrameItems[category] = frameInfo
        // 選択されたフレームカテゴリと、カテゴリ内で選択されているフレーム編集情報を保存
        snapshot = FrameSnapshot(category, frameInfo)
    }

    /**
     * 前回保存されたフレーム情報を取得します。
     *
     * @return カテゴリとフレーム編集情報
     */
    fun restoreState(): Pair<FrameCategory?, FrameInfo?> {
        // With no snapshot both parts are null.
        return snapshot?.let { it.category to snapshot?.frame } ?: (null to null)
    }

    /**
     * 保存された状態をクリアします。
     */
    fun discardState() {
        snapshot = null
    }
}
