/*
 * Holds the state for a stamp picker screen: the category list, the user's custom stamps with
 * their count and loading flag, and account checks that gate protected stamps. The category list
 * starts with the two local entries. It is then replaced by the local entries plus the available
 * download categories. Each download entry is replaced again once its icon path is fetched on a
 * background coroutine. Deleting custom stamps goes through the shared custom item manager, and
 * the list is then reloaded through fetchStamp.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdProtectedActionPolicy
import jp.co.fenrovex.ic.photolayout.model.account.isVisible
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

class StampFragmentViewModel(
    val app: Application,
) : BaseViewModel(app) {
    var selectedCategoryIndex: Int = 0
    val stampCountLiveData = MutableLiveData(0)
    /**
     * Exposed only through isSelectCustomStamp(), which hands out this same mutable instance.
     */
    private val isSelectCustomStamp = MutableLiveData(false)
    val listCustomStampLiveData = MutableLiveData<List<CustomStampInfo>>()
    val loading = MutableLiveData(true)
    /**
     * Grows across calls and keeps duplicates; nothing here clears it.
     */
    private val deletedCustomStampList = arrayListOf<CustomStampInfo>()

    fun isSelectCustomStamp(): MutableLiveData<Boolean> {
        return isSelectCustomStamp
    }

    fun addDeleteCustomStamp(customStamps: List<CustomStampInfo>) {
        deletedCustomStampList.addAll(customStamps)
    }

    /**
     * Returns the backing list itself, so later addDeleteCustomStamp calls also show up in a list
     * returned earlier.
     */
    fun getDeletedStampList(): List<CustomStampInfo> {
        return deletedCustomStampList
    }

    /**
     * Stamps are removed by name. The count is set at once from the manager, then fetchStamp
     * reloads the list and sets the count again.
     */
    fun deleteCustomStamps(selectedStamps: List<CustomStampInfo>) {
        for (selectedStamp in selectedStamps) {
            CustomItemManager.getInstance().removeStamp(selectedStamp.name)
        }
        val stampCount = CustomItemManager.getInstance().stampCount
        stampCountLiveData.value = stampCount
        fetchStamp()
    }

    // Login support
    enum class CanonIdAction {
        SHOW_SIGNIN,
        SELECT_STAMP,
        SUPPRESS
    }

    /**
     * Unresolved counts as not signed in, and Unsupported and NotRequired count as signed in.
     * Supported is true only when authState is LoggedIn.
     */
    val signedInToCanonId: Boolean
        get() {
            val canonIdAvailability = accountFacade.state.value.canonIdAvailability
            return when (canonIdAvailability) {
                CanonIdAvailability.Unresolved -> false

                CanonIdAvailability.Unsupported,
                CanonIdAvailability.NotRequired -> true

                CanonIdAvailability.Supported ->
                    when (accountFacade.state.value.authState) {
                        AuthState.LoggedIn -> true

                        else -> false
                    }
            }
        }

    /**
     * Maps each protected content policy one to one onto the action the screen should take.
     */
    val canonIdAction: CanonIdAction
        get() {
            return when (accountFacade.accountFeaturePresentationState.value.protectedContentPolicy) {
                CanonIdProtectedActionPolicy.PromptForLogin -> CanonIdAction.SHOW_SIGNIN

                CanonIdProtectedActionPolicy.ContinueWithoutLogin -> CanonIdAction.SELECT_STAMP

                CanonIdProtectedActionPolicy.Suppress -> CanonIdAction.SUPPRESS
            }
        }

    fun signInToCanonId() {
        accountFacade.startLogin()
    }

    val stampLimit: Int
        get() = 100

    // endregion
    // region: Download stamp
    val downloadStampCategoriesLiveData = MutableLiveData<List<StampCategory>>()
    /**
     * Original and then Custom always lead the list, so download categories start at index 2.
     */
    private val localCategories =
        listOf(
            StampCategory.OriginalStamp,
            StampCategory.CustomStamp,
        )

    private val accountFacade =
        run {
            (app as SPLApplication).accountFacade
        }

    /**
     * Read once when the view model is built, so later changes to the presentation state do not
     * affect downloadCategories.
     */
    private val allowDownloadContents =
        accountFacade.accountFeaturePresentationState.value.serverContent.isVisible()

    init {
        // Lets the screen show the local categories before any download list arrives.
        downloadStampCategoriesLiveData.postValue(localCategories)
    }

    fun downloadCategories() {
        // With server content hidden, the list stays at the two local categories.
        if (!allowDownloadContents) return
        // Download categories
        viewModelScope.launch(Dispatchers.IO) {
            val categories = arrayListOf<StampCategory>()
            categories.addAll(localCategories)
            val downloadCategoryItems =
                DownloadItemManager.getInstance().categories(
                    Decoration.stamp,
                )
            val availableCategoryItems =
                DownloadItemManager.getInstance().getAvailableCategoryItems(downloadCategoryItems)
            // Icons start as null, meaning not yet looked up.
            categories.addAll(availableCategoryItems.map { downloadCategoryItem -> StampCategory.DownloadStamp(downloadCategoryItem, iconPath = null) }.toMutableList())
            downloadStampCategoriesLiveData.postValue(categories)
            // Gets the same list that was just posted, so each index it uses is meant to match a
            // position in the LiveData list.
            loadCategoriesIcon(categories)
        }
    }

    private fun loadCategoriesIcon(categories: List<StampCategory>) {
        categories.forEachIndexed { index, category ->
            if (category is StampCategory.DownloadStamp) {
                viewModelScope.launch(Dispatchers.IO) {
                    val assetCategoryItem = category.downloadCategoryItem
                    val assetPath = DownloadItemManager.getInstance().getCategoryIcon(Decoration.stamp, assetCategoryItem)
                    withContext(Dispatchers.Main) {
                        // Runs on Main, so the read, copy and write of the LiveData value cannot
                        // interleave between icon coroutines, and each one replaces only its own
                        // index. For example, with [Original, Custom, D1, D2], D2's icon lands at
                        // index 3.
                        val cur = downloadStampCategoriesLiveData.value ?: return@withContext
                        val updated = cur.toMutableList()
                        // A missing icon path becomes an empty string, so a finished lookup can be
                        // told apart from the initial null.
                        updated[index] = StampCategory.DownloadStamp(assetCategoryItem, assetPath ?: "")
                        downloadStampCategoriesLiveData.value = updated
                    }
                }
            }
        }
    }

    // endregion
    // region: Custom stamp
    fun fetchStamp() {
        viewModelScope.launch {
            // Sorted by name, descending: names a, c, b give c, b, a.
            val stamps = CustomItemManager.getInstance().fetchStamps().sortedByDescending { stamp -> stamp.name }
            loading.postValue(false)
            listCustomStampLiveData.postValue(stamps)
            // Set with value rather than postValue; viewModelScope runs on the main thread, where
            // that is allowed.
            stampCountLiveData.value = stamps.count()
        }
    }
}
