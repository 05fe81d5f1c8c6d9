/*
 * Holds the frame catalogue for the layout screens: a category list, the frames of the selected
 * category and an error stream, all exposed as flows for observers. fetchCategory fills the
 * categories first; changeCategory then selects one, clearing the selection for design and custom
 * categories and, for download categories, serving frames from frameCache or loading them in an IO
 * coroutine. A loaded list is written to frameCache and to frames, but to frames only while its
 * category is still selected. Later thumbnail and image loads patch single entries in both,
 * matched by frame id. Frame fetch and image load failures are emitted on frameError rather than
 * thrown, and clearData resets the cached state.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.account.isVisible
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResource
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.isTodayLocal
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.ZonedDateTime

/**
 * フレーム画像のデータストアです。
 */
class FrameProvider {

    // フレームカテゴリリスト
    private val categories = MutableStateFlow<List<FrameCategory>>(emptyList())

    /**
     * Lazily created process-wide singleton.
     */
    companion object {

        // The private property's generated getter would be named getInstance() on the JVM and
        // clash with the public getInstance() below, so it is renamed.
        @get:JvmName("getInstanceField")
        private var instance: FrameProvider? = null
            get() {
                return field
                    ?: synchronized(FrameProvider) {
                        return field ?: FrameProvider().also {
                            field = it
                        }
                    }
            }
            set(value) {
                synchronized(FrameProvider) {
                    field = value
                }
            }

        // Reading instance goes through the locked getter above, which creates the provider on
        // first access.
        fun getInstance() : FrameProvider {
            return instance ?: FrameProvider().also { instance = it }
        }
    }

    // 選択されているカテゴリID
    private val currentCategoryId = MutableStateFlow<String?>(null)

    // 現在選択されているカテゴリIDのフレームリスト
    private val frames = MutableStateFlow<List<FrameInfo>>(emptyList())

    // 現在選択されているカテゴリIDのフレーム取得でのエラー通知
    // coroutineスレッド内からもUIスレッドを呼び出すためSharedFlowでイベント通知を行う
    private val frameError = MutableSharedFlow<Throwable?>()

    // カテゴリID毎のフレームリストを保持するキャッシュ
    private val frameCache = mutableMapOf<String, MutableList<FrameInfo>>()

    // コルーチン
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // アカウントファクサード
    private val accountFacade = (SPLApplication.applicationContext() as SPLApplication?)?.accountFacade

    //管理しているフレームを更新した最終日時(UTC)
    private val contentUpdatedAt = mutableMapOf<String, ZonedDateTime>()

    /**
     * Download category list with its saved timestamp; it is refetched when null or saved on an
     * earlier local day, and clearData sets it back to null.
     */
    private var cachedCategories: DownloadCategoryList? = null

    /**
     * カテゴリ更新の日付が今日の場合キャッシュからサムネイルを再利用する、それ以外は再読込する
     */
    private fun canUseCachedThumbnails(category: FrameCategory): Boolean {
        // A category with no recorded timestamp has never been fetched, so it always reloads.
        val updatedAt =  contentUpdatedAt[category.name] ?: return false
        return updatedAt.isTodayLocal()
    }

    /**
     * 引数のエラーをSharedFlowで非同期で通知する
     * [e] 通知するエラー
     */
    private fun emitFrameError(e: Throwable?) {
        // A default MutableSharedFlow has no replay, so emit suspends until current subscribers
        // take the value and drops it when there are none; launching keeps callers from
        // suspending.
        scope.launch { frameError.emit(e) }
    }

    /**
     * ダウンロードカテゴリのフレーム詳細データ取得。
     * 通信失敗時はキャッシュを読み、エラーを通知する。
     * @return フレームリスト
     */
    private fun fetchDetailsDownloadCategory(item: DownloadCategoryItem): List<FrameInfo> {
        val contents: DownloadContentList? =
            try {
                DownloadItemManager.getInstance().fetchFrames(item)
            } catch (e: Exception) {
                emitFrameError(e)
                // On a failed fetch the error still reaches observers, but the frames fall back to
                // the stored copy, so the list can stay filled offline.
                DownloadItemManager.getInstance().fetchCachedFrames(item)
            }

        // Recorded even when the fetch failed and the cached copy was used, so the category then
        // counts as updated today.
        contentUpdatedAt[item.id] = DateTimeUtil.utcNow

        // Null contents give an empty list; otherwise each available item becomes a FrameInfo
        // carrying the sign-in result at this moment.
        return contents?.let {
            DownloadItemManager.getInstance().getAvailableContentItems(it).map { x ->
                FrameInfo(
                    x.id,
                    x,
                    isSignIn = getSignedInToCanonId()
                )
            }.toList()
        } ?: emptyList()
    }

    /**
     * ダウンロードカテゴリの取得
     */
    private fun fetchDownloadCategories() {
        // Appends to the design and custom entries that fetchCategory set just before, so download
        // categories always follow them in the list.
        scope.launch {
            val downLoadFrames = fetchDownloadCategory().map { FrameCategory.DownloadFrame(it, null) }
            categories.update { it + downLoadFrames }
            downLoadFrames.forEach { loadCategoryIcon(it) }
        }
    }

    private fun fetchDownloadCategory(): List<DownloadCategoryItem> {
        // A null anywhere in the chain is treated as hidden, and no download categories are
        // returned.
        val isVisible = accountFacade?.accountFeaturePresentationState?.value?.serverContent?.isVisible()
        if (isVisible != true) return emptyList()

        //未取得または日付が変更された場合のみ再取得する
        if (cachedCategories == null ||
            !cachedCategories!!.saved.isTodayLocal()) {
            cachedCategories = DownloadItemManager.getInstance().categories(Decoration.frame)
        }
        // Filtering runs on the cached list on every call, even when no new fetch was made.
        return getCachedCategoryItems()
    }

    private fun getCachedCategoryItems(): List<DownloadCategoryItem> {
        return cachedCategories?.let { list ->
            DownloadItemManager.getInstance().getAvailableCategoryItems(list)
        } ?: emptyList()
    }

    /**
     * デザインカテゴリとカスタムカテゴリの取得
     */
    private fun fetchLocalCategories() {
        // Replaces the whole list, dropping download categories from an earlier fetch until
        // fetchDownloadCategories appends them again.
        categories.value = listOf(FrameCategory.DesignFrame, FrameCategory.CustomFrame)
    }

    /**
     * 引数のIDに対応するカテゴリの取得。
     * [categoryId] カテゴリID
     */
    fun getCategory(categoryId: String): FrameCategory? = categories.value.find { it.name == categoryId }

    /**
     * デザインフレーム（装飾）リストの取得
     */
    fun getDesignFrame(): List<FrameInfo> {
        // Frames depend on the paper size saved in preferences; without an application context the
        // list is empty.
        val context = SPLApplication.applicationContext() ?: return emptyList()
        val paperId = PaperId.toEnum(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
        val frameList = FrameResource.getFrameList(context, paperId)
        return frameList.map {
            FrameInfo(it)
        }
    }

    /**
     * ユーザーフレームリストの取得
     */
    fun getCustomFrameList(): List<FrameInfo> {
        val context = SPLApplication.applicationContext() ?: return emptyList()
        val paperId = PaperId.toEnum(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
        val printerId = PrinterId.toEnum(Preferences.getInstance(context).loadString(PreferenceKeys.PRINTER_ID))

        // The paper size is required, while the printer id is passed on even when it resolves to
        // null.
        if (paperId == null) return emptyList()

        val userFrameList = CustomItemManager.getInstance().fetchFrames(printerId, paperId)
        return userFrameList.map {
            FrameInfo(it)
        }
    }

    /**
     * ダウンロードフレーム画像のパスの取得。
     * [frameId] 対象のダウンロードフレームID.
     */
    fun getFrameImagePath(category: String, frameId: String): String? {

        // Only frames already in frameCache are found, that is, those of download categories
        // loaded through loadFrames.
        val frame = getFrameInfoById(category, frameId) ?: return null
        val downloadFrame = frame.downloadInfo ?: return null

        return DownloadItemManager.getInstance().getFrameContentPath(category, downloadFrame)
    }

    /**
     * 引数のIDに対応するフレーム情報を返します。
     */
    fun getFrameInfoById(categoryId: String, frameId: String): FrameInfo? {

        // Null when the category has no cached list; indexOfFirst gives -1 when the frame is
        // missing.
        val idx = frameCache[categoryId]?.indexOfFirst{ it.id == frameId } ?: return null
        return if (idx < 0) {
            null
        } else {
            frameCache[categoryId]!![idx]
        }
    }

    /**
     * 引数のIDに対応するフレーム画像を取得します。
     * [category] ダウンロードカテゴリ以外はnullを返します
     * [id] 対象のフレームID.
     */
    suspend fun getDownloadFrameImage(category: FrameCategory, id: String) : Bitmap? {
        if (category !is FrameCategory.DownloadFrame) return null
        val categoryId = category.downloadCategoryItem.id
        val idx = frameCache[categoryId]?.indexOfFirst { it.id == id } ?: return null
        if (idx < 0) {
            return null
        }
        val currentItem = frameCache[categoryId]?.get(idx)
        val downloadFrame = currentItem?.downloadInfo ?: return null

        val image = try {
            val image = DownloadItemManager.getInstance().loadFrame(categoryId, downloadFrame)
            if (image != null) {
                // Set on the download info object itself, which the cache entry and any list
                // holding that entry share.
                downloadFrame.hasImage = true

                // The cache list is mutable and is edited in place, swapping in a copy marked as
                // downloaded.
                frameCache[categoryId]?.let { list ->
                    val idx = list.indexOfFirst { it.id == currentItem.id }
                    if (idx >= 0) {
                        list[idx] = currentItem.copy(
                            downloadInfo = currentItem.downloadInfo,
                            downloaded = true
                        )
                    }
                }

                // frames is patched only while this category is still selected; otherwise the
                // cache alone keeps the change.
                if (currentCategoryId.value == categoryId) {
                    frames.update { current ->
                        current.map { frame ->
                            when (frame.id == currentItem.id) {
                                true -> frame.copy(
                                    downloadInfo = currentItem.downloadInfo,
                                    downloaded = true
                                )
                                false -> frame
                            }
                        }.toMutableList()
                    }
                }
            }
            image
        } catch (e: Exception){
            // Load failures are reported on frameError and the caller gets null instead of an
            // exception.
            emitFrameError(e)
            null
        }

        return image
    }

    /**
     * サインインの状態をアップデートする
     */
    fun updateSignInStatus() {
        // Assigning a new value to an existing key is not a structural change of the map, so
        // rewriting entries during this iteration is allowed.
        frameCache.asSequence().forEach { (key, frames) ->
            val newFrames = frames.map { frame ->
                if (frame.downloadInfo != null) {
                    // Frames that do not need a Canon ID are always usable; those that do follow
                    // the current login state.
                    var canonId = true
                    if (frame.downloadInfo.canonId) {
                        canonId = getSignedInToCanonId()
                    }
                    frame.copy(signedInToCanonId = canonId)
                } else {
                    frame
                }
            }.toMutableList()

            frameCache[key] = newFrames

            if (key == currentCategoryId.value) {
                // The selected category's observers get the refreshed list right away.
                this@FrameProvider.frames.value = newFrames
            }
        }
    }

    /**
     * サインインの状態を取得する
     */
    private fun getSignedInToCanonId(): Boolean {
        // Supported requires LoggedIn; Unsupported and NotRequired always pass; Unresolved, or a
        // missing facade or state, counts as not signed in.
        return accountFacade?.state?.value?.canonIdAvailability?.let {
            when (it) {
                CanonIdAvailability.Supported -> {
                    accountFacade.state.value.authState == AuthState.LoggedIn
                }
                CanonIdAvailability.Unsupported,
                CanonIdAvailability.NotRequired -> true
                CanonIdAvailability.Unresolved -> false
            }
        } ?: false
    }

    /**
     * カテゴリを変更します。
     */
    fun changeCategory(category: FrameCategory) {

        // Design and custom frames are not served through frames, so the selection and list are
        // just cleared.
        if (category == FrameCategory.DesignFrame) {
            currentCategoryId.value = null
            frames.value = emptyList()
            return
        }
        else if (category == FrameCategory.CustomFrame) {
            currentCategoryId.value = null
            frames.value = emptyList()
            return
        }

        if (category !is FrameCategory.DownloadFrame) {
            // Any other category subtype fails at once.
            throw NoWhenBranchMatchedException()
        }
        // サインイン状態更新
        updateSignInStatus()

        // ダウンロードカテゴリ処理
        val categoryId = category.downloadCategoryItem.id

        // Set before loading so the checks that run when async loads finish can tell whether this
        // category is still selected.
        currentCategoryId.value = categoryId

        val cachedList = frameCache[categoryId]?.toMutableList() ?: mutableListOf()
        // Example: a category fetched today with 12 cached frames is served from the cache; one
        // last fetched yesterday, or with an empty cache, is reloaded.
        val useCachedThumbnails = canUseCachedThumbnails(category) &&
                cachedList.isNotEmpty()

        if (useCachedThumbnails) {
            // StateFlow ignores a value equal to the one it holds, so clearing first makes the
            // cached list a new value even when it matches the current list.
            frames.value = emptyList()
            frames.value = cachedList
            return
        }

        // Observers see an empty list while the new frames load.
        frames.value = emptyList()
        loadFrames(category)
    }

    /**
     * ダウンロードカテゴリのフレームリスト取得処理
     */
    private fun loadFrames(category: FrameCategory.DownloadFrame) {
        scope.launch {
            // If the category is not in the cached category list the load ends without any update,
            // leaving frames empty.
            val downloadCategoryItem = getCachedCategoryItem(category.name) ?: return@launch
            // フレーム詳細データの取得はIOスレッドで行う
            val frames = fetchDetailsDownloadCategory(downloadCategoryItem)
            val id = category.downloadCategoryItem.id
            // frameCache / frames の更新をUIスレッドから実行する
            withContext(Dispatchers.Main) {
                // The cache gets its own copy so in-place edits to it do not touch the list
                // published on frames.
                frameCache[id] = frames.toMutableList()

                // If the user switched category during the load, the cache is still filled but
                // frames and thumbnails are left alone.
                if (currentCategoryId.value == id) {
                    this@FrameProvider.frames.value = frames
                    // サムネイル読み込み
                    preloadThumbnails(id, frames)
                }
            }
        }
    }

    /**
     * 指定カテゴリのフレームサムネイルをすべて読み込む。
     */
    private fun preloadThumbnails(categoryId: String, frames: List<FrameInfo>) {
        frames.forEach { loadThumbnail(categoryId, it) }
    }

    /**
     * カテゴリの更新
     */
    private fun updateDownloadCategory(
        categoryId: String,
        transform: (FrameCategory.DownloadFrame) -> FrameCategory
    ) {
        // update applies the change atomically, since icon loads finish on IO threads in any
        // order.
        categories.update { current ->
            current.map { category ->
                when {
                    category is FrameCategory.DownloadFrame &&
                            category.downloadCategoryItem.id == categoryId
                            -> transform(category)
                    else -> category
                }
            }
        }
    }

    /**
     * フレームのカテゴリアイコン画像を読み込みます。
     */
    fun loadCategoryIcon(category: FrameCategory) {
        // A non-null thumbnailPath, even an empty one, counts as already loaded.
        if (category !is FrameCategory.DownloadFrame
            || category.thumbnailPath != null
        ) {
            return
        }

        scope.launch {
            // カテゴリアイコン画像の読み込みは、IOスレッドで行う
            val path = loadDownloadCategoryIcon(category)
            // A failed icon is stored as an empty path, so this check stops it from being
            // requested again.
            updateDownloadCategory(category.downloadCategoryItem.id) { currentCategory ->
                currentCategory.copy(thumbnailPath = path ?: "")
            }
        }
    }

    /**
     * ダウンロードフレームカテゴリ画像の取得
     */
    private fun loadDownloadCategoryIcon(category: FrameCategory.DownloadFrame) : String? {
        return try {
            DownloadItemManager.getInstance().getCategoryIcon(Decoration.frame, category.downloadCategoryItem)
        } catch (e: Exception) {
            // Icon failures are only logged and are not sent to frameError.
            DebugLog.out(e)
            null
        }
    }

    /**
     * フレームのサムネイル画像を読み込みます。
     * [categoryId] 読込対象のカテゴリID.
     * [frame] 読込対象のフレーム.
     */
    fun loadThumbnail(categoryId: String, frame: FrameInfo) {
        // Only a non-empty path is skipped, so a frame left with "" by an earlier failure is tried
        // again.
        if (!frame.thumbnailPath.isNullOrEmpty()) {
            return
        }

        scope.launch {
            loadFrameThumbnail(categoryId, frame)
            // frameCache / frames / StateFlowの更新をUIスレッドから実行する
            withContext(Dispatchers.Main) {
                // The entry is read again because the cache may have changed during the download;
                // a frame that is gone is dropped.
                val currentFrame = getFrameInfoById(categoryId, frame.id) ?: return@withContext
                // The saved path is taken from the argument's download info after the download
                // call; null is stored as an empty path.
                val thumbnailPath = frame.downloadInfo?.thumbnailSavePath

                val updatedFrame = when (thumbnailPath) {
                    null -> currentFrame.copy(
                        thumbnailPath = "",
                        downloadInfo = currentFrame.downloadInfo
                    )

                    else -> currentFrame.copy(
                        thumbnailPath = thumbnailPath,
                        downloadInfo = currentFrame.downloadInfo
                    )
                }

                // The cache list is patched in place at the frame's current index.
                frameCache[categoryId]?.let { list ->
                    val idx = list.indexOfFirst { it.id == frame.id }
                    if (idx >= 0) list[idx] = updatedFrame
                }

                if (currentCategoryId.value == categoryId) {
                    frames.update { current ->
                        current.map { f -> if (f.id == frame.id) updatedFrame else f }
                    }
                }
            }
        }
    }

    /**
     * フレームのサムネイル画像の取得
     * [categoryId] 読込対象のカテゴリID.
     * [frame] 読込対象のフレーム.
     */
    private fun loadFrameThumbnail(categoryId: String, frame: FrameInfo) {
        // Design and custom frames have no download info, so nothing is fetched for them.
        if (frame.downloadInfo != null) {
            DownloadItemManager.getInstance().downloadSingleThumbnail(Decoration.frame, categoryId, frame.downloadInfo)
        }
    }

    /**
     * キャッシュからアイテムを取得する
     */
    private fun getCachedCategoryItem(categoryName: String): DownloadCategoryItem? {
        // Matches a download item id against the given category name.
        return getCachedCategoryItems().firstOrNull { it.id == categoryName }
    }

    /**
     * 各データをクリアする
     */
    fun clearData() {
        categories.value = emptyList()
        currentCategoryId.value = null
        frames.value = emptyList()
        frameCache.clear()
        contentUpdatedAt.clear()

        cachedCategories = null

        // A null error tells observers to clear any error they are showing.
        emitFrameError(null)
    }

    /**
     * 監視用のデータをクリアする
     */
    fun clearObserverData() {
        // Unlike clearData, the caches stay, so a later changeCategory can reuse them.
        frames.value = emptyList()
        currentCategoryId.value = null

        emitFrameError(null)
    }

    /**
     * カテゴリの取得処理を行う
     */
    fun fetchCategory() {
        // Local categories are set synchronously, then download categories are appended in the
        // background.
        fetchLocalCategories()
        fetchDownloadCategories()
    }

    /**
     * カテゴリを取得する
     */
    fun getCategories() = categories

    /**
     * フレームリストを取得する
     */
    fun getFrames() = frames

    /**
     * フレームのエラー通知を取得する
     */
    fun getFrameError() = frameError
}
