/*
 * Supplies the row list for one downloadable stamp category and keeps a sign-in flag on each stamp
 * row. setDataFromBundle must run first; fetchStamps then loads that category on an IO thread,
 * falls back to the cache on error, turns the result into header and stamp rows, posts them and
 * downloads thumbnails that patch rows in place. From init, account events are collected: login
 * URLs and failures go out on canonIdUiEvent, and a successful login re-flags the current rows.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.AccountEvent
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadCategoryItem
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentItem
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentList
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadSubcategoryItem
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ダウンロードスタンプ画像データ
fun SubcategoryItem.StampData.toStampSourceData(): StampSourceData {
    return StampSourceData(type, name)
}

class DownloadStampViewModel(val app: Application) : BaseViewModel(app) {

    /**
     * The cast requires the running Application to be SPLApplication, and any other type throws
     * ClassCastException when the ViewModel is created.
     */
    private val accountFacade: AccountFacade = (app as SPLApplication).accountFacade

    // UIイベント
    sealed class UiEvent {
        data class OpenBrowser(val url: String) : UiEvent()
        data class LoginFailed(val errorMsg: String?) : UiEvent()
    }
    /**
     * With replay 0 and no buffer, an event emitted while nothing is collecting is dropped.
     */
    private val _canonIdUiEvent = MutableSharedFlow<UiEvent>(replay = 0)
    val canonIdUiEvent: SharedFlow<UiEvent> = _canonIdUiEvent.asSharedFlow()

    // カテゴリ情報
    private var categoryItem: DownloadCategoryItem? = null
    // 現在のスタンプリスト
    internal var downloadStamps: DownloadContentList = DownloadContentList()
    // スタンプデータ
    var listStampDataLiveData: MutableLiveData<List<SubcategoryItem>> = MutableLiveData()

    /**
     * Falls back from the current locale's name to English and then to any value. For example,
     * names for ja and en with locale fr give the en entry, and an empty map gives an empty
     * string.
     */
    private fun getLocalizedName(nameMap: Map<String, String>): String {
        // 現在のロケールIDを取得
        val currentLang = app.getString(R.string.LocaleIdentifer)
        // 現在のロケールの名称が存在する場合はそれを使う
        return nameMap[currentLang] ?: run {
            // 存在しない場合は"en"を代替として使う
            val englishName = nameMap["en"]
            if (englishName != null) {
                englishName
            } else {
                // "en"も存在しない場合は任意の値を返す
                val names = nameMap.values
                names.firstOrNull() ?: ""
            }
        }
    }

    /**
     * A supported account counts as signed in only when logged in, an unresolved availability
     * counts as not signed in, and any other availability counts as signed in.
     */
    private fun getSignedInToCanonId() : Boolean {
        val availability = accountFacade.state.value.canonIdAvailability
        return if (availability == CanonIdAvailability.Supported) {
            when (accountFacade.state.value.authState) {
                AuthState.LoggedIn -> true
                else -> false
            }
        } else if (availability == CanonIdAvailability.Unresolved) {
            false   // まだ解決していない場合、ログイン状態が分からないのでfalseを返す
        } else {
            // 非対応の場合はログイン済みとして扱う
            true
        }
    }

    // サブカテゴリごとにカテゴリ名のアイテムとそのスタンプデータを並べる
    fun mapSubcategoryItem(
        categoryID: String,
        subcategories: List<DownloadSubcategoryItem>,
        contentItems: List<DownloadContentItem>
    ): List<SubcategoryItem> {
        // Rows come out in subcategory order, each header followed by its stamps: subcategories A
        // and B with items a1, b1 and b2 give A, a1, B, b1, b2. A subcategory with no items gets
        // no header, and items whose subcategory is not listed are dropped.
        val resultList = mutableListOf<SubcategoryItem>()

        for (subcategory in subcategories) {
            val filteredItems = contentItems.filter { it.subcategoryId == subcategory.id }
            if (filteredItems.isNotEmpty()) {
                val localizedName = getLocalizedName(subcategory.name)
                // カテゴリ名のアイテムを追加
                resultList.add(SubcategoryItem.CategoryItem(subcategory.id, localizedName))
                // そのカテゴリに含まれるデータアイテムを追加
                for (item in filteredItems) {
                    // The sign-in flag is read from the account state for each row when the list
                    // is built, and updateSignInState refreshes it later.
                    resultList.add(SubcategoryItem.StampData(
                        categoryID,item, getSignedInToCanonId()))
                }
            }
        }
        return resultList
    }

    private fun observeAccountEvents() {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled, and event kinds not listed here
            // are ignored.
            accountFacade.events.collect { event ->
                when (event) {
                    is AccountEvent.PresentLogin -> {
                        _canonIdUiEvent.emit(UiEvent.OpenBrowser(event.request.loginURL))
                    }
                    is AccountEvent.LoginSucceeded -> {
                        updateSignInState()
                    }
                    is AccountEvent.LoginFailed -> {
                        _canonIdUiEvent.emit(UiEvent.LoginFailed(event.error.message))
                    }
                    else -> { /* ignore */ }
                }
            }
        }
    }

    internal fun updateSignInState() {
        viewModelScope.launch {
            // Before the first fetch posts a list, there is nothing to update. This runs on the main
            // thread, so the result is set directly.
            val currentList = listStampDataLiveData.value ?: return@launch

            // Header rows pass through unchanged, and each stamp row is copied with the current
            // flag, so LiveData receives a new list.
            val updatedList = currentList.map { item ->
                if (item is SubcategoryItem.StampData) {
                    item.copy(signedInToCanonId = getSignedInToCanonId())
                } else {
                    item
                }
            }
            listStampDataLiveData.value = updatedList
        }
    }

    fun downloadThumbnail(contentList: DownloadContentList, stamps: List<SubcategoryItem>) {
        val categoryId = contentList.categoryId
        // Each content item gets its own IO coroutine, so thumbnails download concurrently and
        // patch the list in whatever order they finish.
        contentList.contentItems.forEach { contentItem ->
            viewModelScope.launch(Dispatchers.IO) {
                DownloadItemManager.getInstance().downloadSingleThumbnail(
                    Decoration.stamp, categoryId, contentItem)
                withContext(Dispatchers.Main) {
                    // リストの更新
                    val position = stamps.indexOfFirst { it is SubcategoryItem.StampData && it.name == contentItem.id }
                    // If no list has been set yet, there is nothing to patch and this thumbnail
                    // result is dropped.
                    val currentList = listStampDataLiveData.value?.toMutableList() ?: return@withContext
                    if (position != -1) {
                        val updatedItem = (currentList[position] as SubcategoryItem.StampData).copy(
                            thumbnailPath = contentItem.thumbnailSavePath ?: ""
                        )
                        currentList[position] = updatedItem
                        listStampDataLiveData.value = currentList
                    }
                }
            }
        }
    }

    // バックグラウンドスレッドでスタンプダウンロードを行う
    fun fetchStamps() {
        // Does nothing until setDataFromBundle has supplied a category.
        categoryItem?.let { categoryItem ->
            val categoryId = categoryItem.id
            viewModelScope.launch(Dispatchers.IO) {
                // On a failed fetch, the error is posted for the view and the cached stamps are
                // used instead; if the cache also returns null, no list is posted.
                val listStamps = try {
                    DownloadItemManager.getInstance().fetchStamps(categoryItem)
                } catch (e: Exception) {
                    // エラーをLiveDataで通知
                    stampErrorLiveData.postValue(e)
                    DebugLog.out(e)
                    DownloadItemManager.getInstance().fetchCachedStamps(categoryItem)
                }
                if (listStamps != null) {
                    val contentItems = DownloadItemManager.getInstance().getAvailableContentItems(listStamps)
                    val updateList = mapSubcategoryItem(categoryId, listStamps.subcategoryItems, contentItems)
                    // The list is replaced before posting, so getStampContent searches the same
                    // list the view is about to show.
                    downloadStamps = listStamps
                    listStampDataLiveData.postValue(updateList)
                    downloadThumbnail(listStamps, updateList)
                }
            }
        }
    }
    // スタンプエラーのLiveData
    val stampErrorLiveData = MutableLiveData<Exception>()

    init {
        observeAccountEvents()
    }

    // スタンプを検索
    fun getStampContent(name : String) : DownloadContentItem? {
        // A linear search by ID over the last fetched list that returns the first match, or null
        // when nothing matches.
        for (item  in downloadStamps.contentItems) {
            if (item.id == name) {
                return item
            }
        }
        return null
    }

    // 引数からデータを設定
    fun setDataFromBundle(bundle: Bundle) {
        // カテゴリ情報を取り出す
        categoryItem =
            bundle.getParcelable("CATEGORY_ID", DownloadCategoryItem::class.java)
    }
}
