/*
 * Backs the screen where the user picks a photo source and loads that source's albums. Sources are
 * the device, camera connect, shared images and remote cloud services, and all results reach the
 * fragment through LiveData. The fragment first restores state with setDataFromBundle or builds
 * the list with fetchPhotoLocations, then calls handlePhotoLocationSelected. For the two cloud
 * types, that call goes through checkUserLoggedIn and getLoginUrl. The fragment then opens the
 * posted URL and returns the result through checkCallbackUrl, which starts fetchRemoteAlbums.
 * currentServiceId, the paging counters and loginStates are shared by every path, and
 * changeServiceId must run before a fetch so that paging restarts for the new source.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetLoginUrlResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkTerm
import jp.co.fenrovex.ic.photolayout.model.cloudlink.LoginCallbackType
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.foregroundservice.ForegroundServiceManager
import jp.co.fenrovex.ic.photolayout.model.network.WifiService
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.DataSourceType
import jp.co.fenrovex.ic.photolayout.model.photo.GooglePhotosHelper
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoRepository
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData.DataStatus

/**
 * Most work runs in viewModelScope on Dispatchers.IO and publishes through postValue, so observers
 * receive results on the main thread.
 */
class SelectImageLocationFragmentViewModel(application: Application) : BaseViewModel(application) {

    private val context: Application = getApplication()
    /**
     * Remote paging cursor: 0 means nothing is loaded yet, and fetchRemoteAlbums increments it
     * before each request, so the first request asks for page 1. changeServiceId resets it.
     */
    var currentLoadedAlbumsPage = 0
        private set
    /**
     * Filled from the third value of the album response when a Google Photos picker import
     * finishes, and cleared again by showFilePicker.
     */
    var containsNotSupportFiles: Boolean = false

    /**
     * photo repository
     */
    private val photoRepository: PhotoRepository by lazy {
        PhotoRepository()
    }

    /**
     * liveData
     */
    val connectingServerLiveData = MutableLiveData<Pair<DataStatus, String?>>()
    val photoLocationsLiveData = MutableLiveData<List<PhotoLocation>>()
    val albumsLiveData = MutableLiveData<List<BaseAlbum>>()
    /**
     * The flag is true only when the URL is a login redirect for Google Photos; picker URLs are
     * posted with false.
     */
    val loginUrlLiveData = MutableLiveData<SingleEvent<Pair<String, Boolean>>>()
    val cameraConnectImportStateLiveData = MutableLiveData(CameraConnectImportState.NONE)
    val googlePhotosImportStateLiveData = MutableLiveData(GooglePhotosImportState.NONE)

    /**
     * temporary user cloud id
     */
    var tempServiceId = ""

    /**
     * current user cloud id
     */
    var currentServiceId = ""
        private set

    /**
     * current login state for user cloud id
     */
    private val loginStates = mutableMapOf<String, LoginCallbackType>()

    /**
     * record is there more page or not
     */
    var hasMoreAlbumsPage = true
        private set


    /**
     * Returns early when locations are already loaded, so state the ViewModel still holds is not
     * overwritten. updatePhotoLocation runs first because it sets currentServiceId, which
     * setListAlbums uses to pick a fetch.
     */
    fun setDataFromBundle(bundle: Bundle) {
        if (!listPhotoLocations.isNullOrEmpty()) return
        this.updatePhotoLocation(bundle.getSerializable("LIST_PHOTO_LOCATIONS", ArrayList::class.java) as? ArrayList<PhotoLocation>)
        this.setListAlbums(bundle.getSerializable("LIST_ALBUMS", ArrayList::class.java) as? ArrayList<BaseAlbum>)

        // need load initial page = 1
        this.currentLoadedAlbumsPage = bundle.getInt("CURRENT_LOADED_ALBUMS_PAGE", 1)
        this.hasMoreAlbumsPage = bundle.getBoolean("HAS_MORE_ALBUMS_PAGE", true)
    }

    /**
     * The restored list comes first, followed by repository locations whose ids are not already in
     * it. For example, restored [A, B] with repository [B, C] gives [A, B, C]. A null input
     * changes neither the LiveData nor currentServiceId.
     */
    private fun updatePhotoLocation(photoLocations: List<PhotoLocation>?) {
        if (photoLocations != null) {
            val location = photoLocations.firstOrNull { it.isSelected }
            if (location != null) {
                currentServiceId = location.id
            }
        }

        val result = photoLocations?.let {
            ServiceRepository.photoLocations.let { background ->
                if (background.isNotEmpty()) {
                    val locationIds = it.map { location -> location.id }.toSet()
                    val filteredBackground =
                        background.filterNot { location -> locationIds.contains(location.id) }
                    it + filteredBackground
                } else {
                    it
                }
            }
        }

        // Sets the value directly rather than posting it, so this path is synchronous with the
        // caller.
        result?.let { photoLocationsLiveData.value = it }
    }

    /**
     * A non-empty restored list is shown as is. Otherwise albums are fetched for currentServiceId,
     * and any id other than local, shared image or camera connect is treated as remote.
     */
    private fun setListAlbums(photoAlbums: List<BaseAlbum>?) {
        if (photoAlbums.isNullOrEmpty()) {
            when (currentServiceId) {
                DataSourceType.LOCAL.value -> {
                    fetchLocalAlbums()
                }
                DataSourceType.SHARED_IMAGE.value -> {
                    fetchSharedAlbum()
                }
                DataSourceType.CAMERA_CONNECT.value -> {
                    fetchCCAlbums()
                }
                else -> {
                    fetchRemoteAlbums()
                }
            }
        } else {
            albumsLiveData.value = photoAlbums.toList()
        }
    }

    /**
     * Writes a flag held in GooglePhotosHelper rather than in this ViewModel; calling with no
     * argument sets it false.
     */
    fun setIsShowingBrowser(isShowingBrowser: Boolean = false) {
        GooglePhotosHelper.isShowingBrowser = isShowingBrowser
    }

    /**
     * fetch remote photo locations
     */
    fun fetchPhotoLocations() {
        // Without Wi-Fi the error is posted right away and no coroutine is launched.
        if (!WifiService.isConnected()) {
            connectingServerLiveData.postValue(
                Pair(
                    DataStatus.ERROR,
                    context.getString(R.string.ms_WebService_Get_Failed)
                )
            )
            return
        }
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            connectingServerLiveData.postValue(Pair(DataStatus.LOADING, null))
            try {
                // Any exception from the remote call ends in the generic get-failed error in the
                // catch block.
                val currentLocations = ServiceRepository.fetchRemotePhotoLocation()
                if (currentLocations.isEmpty()) {
                    connectingServerLiveData.postValue(
                        Pair(
                            DataStatus.ERROR,
                            context.getString(R.string.ms_WebService_Nothing)
                        )
                    )
                } else {
                    // Selection on the remote entries is cleared, and the three built-in entries
                    // are inserted at 0, 1 and 2 with selection taken from currentServiceId. For
                    // example, remote [X, Y] becomes [Local, Camera Connect, Shared, X, Y].
                    val photoLocations = currentLocations.map {
                        it.copy(isSelected = false)
                    }.toMutableList()
                    photoLocations.add(
                        0,
                        PhotoLocation(
                            DataSourceType.LOCAL.value,
                            context.getString(R.string.gl_PhotoLocation_Local),
                            iconRes = R.drawable.smartphone,
                            isLocal = true,
                            isSelected = DataSourceType.LOCAL.value == currentServiceId
                        )
                    )
                    photoLocations.add(
                        1,
                        PhotoLocation(
                            DataSourceType.CAMERA_CONNECT.value,
                            context.getString(R.string.gl_Camera_Connect),
                            iconRes = R.drawable.cc_app,
                            isLocal = true,
                            isSelected = DataSourceType.CAMERA_CONNECT.value == currentServiceId
                        )
                    )
                    photoLocations.add(
                        2,
                        PhotoLocation(
                            DataSourceType.SHARED_IMAGE.value,
                            context.getString(R.string.gl_Shared_Photos),
                            iconRes = R.drawable.shared_images,
                            isLocal = true,
                            isSelected = DataSourceType.SHARED_IMAGE.value == currentServiceId
                        )
                    )

                    // SUCCESS is posted before the list itself.
                    connectingServerLiveData.postValue(Pair(DataStatus.SUCCESS, null))
                    photoLocationsLiveData.postValue(photoLocations)
                }
            } catch (exception: Exception) {
                connectingServerLiveData.postValue(
                    Pair(
                        DataStatus.ERROR,
                        context.getString(R.string.ms_WebService_Get_Failed)
                    )
                )
            }
        }
    }

    /**
     * update login url when user select user cloud
     *
     * @param serviceId user cloud id
     */
    fun handlePhotoLocationSelected(serviceId: String) {
        // The two cloud types need a login check before switching. Every other id switches
        // immediately, which also resets paging.
        when (serviceId) {
            DataSourceType.CANON_IMAGE.value, DataSourceType.GOOGLE_PHOTOS.value -> {
                checkUserLoggedIn(serviceId)
            }
            else -> {
                changeServiceId(serviceId)
                // Any id other than camera connect or shared image falls through to the device
                // albums.
                when (currentServiceId) {
                    DataSourceType.CAMERA_CONNECT.value -> {
                        fetchCCAlbums()
                    }
                    DataSourceType.SHARED_IMAGE.value -> {
                        fetchSharedAlbum()
                    }
                    else -> {
                        fetchLocalAlbums()
                    }
                }
            }
        }
    }

    /**
     * user cloud empty => get login url
     * user cloud logged in => update current service id + fetch albums
     * user cloud failure => get login url
     * user cloud aborted => change load state to failure
     */
    private fun checkUserLoggedIn(idData: String) {
        // The map lookup already yields null for a missing key, so null here means no login
        // attempt is recorded.
        val loginState: LoginCallbackType? = loginStates[idData] ?: null

        when (loginState) {
            null -> {
                getLoginUrl(idData)
            }
            LoginCallbackType.SUCCESS -> {
                changeServiceId(idData)
                fetchRemoteAlbums()
            }
            LoginCallbackType.FAILURE -> {
                getLoginUrl(idData)
            }
            // ABORT loads nothing and is only downgraded to FAILURE, so the next selection of this
            // service requests a login URL again.
            LoginCallbackType.ABORT -> {
                loginStates[idData] = LoginCallbackType.FAILURE
            }
            LoginCallbackType.NOT_SUPPORTED -> {
                DebugLog.outObjectMethod(0, this, "checkUserLoggedIn", "not supported")
            }
        }
    }

    /**
     * fetch local photo albums
     */
    private fun fetchLocalAlbums() {
        // The content resolver is passed, and page arguments are left at their defaults. Selection
        // is refreshed only after the fetch returns.
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            connectingServerLiveData.postValue(Pair(DataStatus.LOADING, null))
            val pageResponse =
                photoRepository.fetchAlbums(context.contentResolver, currentServiceId)
            changePhotoLocationSelectedState()
            val photoAlbums = pageResponse.first
            connectingServerLiveData.postValue(Pair(DataStatus.SUCCESS, null))
            albumsLiveData.postValue(photoAlbums)
            hasMoreAlbumsPage = pageResponse.second
        }
    }

    /**
     * fetch camera connect photo albums
     */
    private fun fetchCCAlbums() {
        // Unlike the other local fetches, this one refreshes selection before launching and posts
        // no LOADING state.
        changePhotoLocationSelectedState()
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            val pageResponse =
                photoRepository.fetchAlbums(context.contentResolver, currentServiceId)
            val photoAlbums = pageResponse.first
            connectingServerLiveData.postValue(Pair(DataStatus.SUCCESS, null))
            albumsLiveData.postValue(photoAlbums)
            hasMoreAlbumsPage = pageResponse.second
        }
    }

    private fun fetchSharedAlbum() {
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            connectingServerLiveData.postValue(Pair(DataStatus.LOADING, null))
            val pageResponse =
                photoRepository.fetchAlbums(context.contentResolver, currentServiceId)
            changePhotoLocationSelectedState()
            val photoAlbums = pageResponse.first
            connectingServerLiveData.postValue(Pair(DataStatus.SUCCESS, null))
            albumsLiveData.postValue(photoAlbums)
            hasMoreAlbumsPage = pageResponse.second
        }
    }

    /**
     * get login url for user cloud
     *
     * @param serviceId user cloud id
     * @param showsFilePicker true to open the file picker after getting the login url
     */
    private fun getLoginUrl(serviceId: String, showsFilePicker: Boolean = false) {
        // Handles three outcomes. A redirect URL must be opened by the fragment. A picker URL
        // means the user is already signed in, so albums load at once and the picker is shown only
        // on request. With neither URL, albums also load at once.
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            connectingServerLiveData.postValue(Pair(DataStatus.LOADING, null))

            var redirectUrl: String? = null
            var pickerUrl: String? = null

            try {
                when (val result = ServiceRepository.getLoginUrl(serviceId)) {
                    is CloudLinkServiceGetLoginUrlResult.Success -> {
                        redirectUrl = result.data.redirectURL
                        pickerUrl = result.data.pickerURL
                    }
                    is CloudLinkServiceGetLoginUrlResult.ResponseError -> {
                        DebugLog.outObjectMethod(
                            0,
                            this@SelectImageLocationFragmentViewModel,
                            ::getLoginUrl.name,
                            "response error. (HTTP status:${result.status})"
                        )
                        connectingServerLiveData.postValue(
                            Pair(
                                DataStatus.ERROR,
                                context.getString(R.string.ms_WebService_Connect_Failed)
                            )
                        )
                        // Ends the coroutine, so none of the URL handling below runs after an
                        // error response.
                        return@launch
                    }
                }
            } catch (ex: Exception) {
                DebugLog.out(ex)
                connectingServerLiveData.postValue(
                    Pair(
                        DataStatus.ERROR,
                        context.getString(R.string.ms_WebService_Connect_Failed)
                    )
                )
                return@launch
            }

            // When both URLs are present, the redirect wins. changeLoginState keys by
            // currentServiceId, which this branch does not change to serviceId.
            if (redirectUrl != null) {
                connectingServerLiveData.postValue(Pair(DataStatus.SUCCESS, null))
                loginUrlLiveData.postValue(
                    SingleEvent(
                        Pair(
                            redirectUrl,
                            serviceId == DataSourceType.GOOGLE_PHOTOS.value
                        )
                    )
                )
                changeLoginState(LoginCallbackType.SUCCESS)
            } else if (pickerUrl != null) {
                // Switching first resets paging and makes the SUCCESS state apply to this service.
                // needPostLoading is false because LOADING was already posted above.
                changeServiceId(serviceId)
                changeLoginState(LoginCallbackType.SUCCESS)
                fetchRemoteAlbums(needPostLoading = false, needsPolling = showsFilePicker)
                if (showsFilePicker) {
                    // Posted after fetchRemoteAlbums has launched its polling request, so the
                    // import is running when the picker opens.
                    loginUrlLiveData.postValue(SingleEvent(Pair(pickerUrl, false)))
                }
            } else {
                changeServiceId(serviceId)
                changeLoginState(LoginCallbackType.SUCCESS)
                fetchRemoteAlbums(needPostLoading = false)
            }
        }
    }

    /**
     * call service up to check if has more page on srv or not, if yes => fetch albums
     *
     * @param needPostLoading true to post the loading state before fetching
     * @param needsPolling true when fetching the photos selected in the file picker
     */
    fun fetchRemoteAlbums(needPostLoading: Boolean = true, needsPolling: Boolean = false) {
        // Loads the next page of the current remote service. Page 1 replaces the album list, and
        // later pages are appended to it.
        if (!WifiService.isConnected()) {
            connectingServerLiveData.postValue(
                Pair(
                    DataStatus.ERROR,
                    context.getString(R.string.ms_WebService_Get_Failed)
                )
            )
            return
        }
        if (!hasMoreAlbumsPage) {
            return
        }

        // Snapshot taken on the calling thread before launch; later pages are appended to this
        // copy, not to whatever the LiveData holds when the response arrives.
        val listAlbums = albumsLiveData.value?.toMutableList() ?: mutableListOf()
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            if (needPostLoading) {
                connectingServerLiveData.postValue(Pair(DataStatus.LOADING, null))
            }
            try {
                // For example, after changeServiceId this goes from 0 to 1; the next call asks for
                // page 2 and appends that page to the page 1 albums.
                currentLoadedAlbumsPage += 1
                val pageResponse =
                    photoRepository.fetchAlbums(
                        null,
                        currentServiceId,
                        currentLoadedAlbumsPage,
                        needsPolling
                    )

                var photoAlbums = pageResponse.first

                // change view state to success
                connectingServerLiveData.postValue(Pair(DataStatus.SUCCESS, null))

                // Only the first page of a service updates which location is marked selected.
                if (currentLoadedAlbumsPage == 1) {
                    changePhotoLocationSelectedState()
                } else {
                    listAlbums.addAll(photoAlbums)
                    photoAlbums = listAlbums
                }
                albumsLiveData.postValue(photoAlbums)

                hasMoreAlbumsPage = pageResponse.second

                // Ends a picker import: DONE is posted, the not-supported flag is stored, and the
                // foreground service started by showFilePicker is stopped.
                if (needsPolling && currentServiceId == DataSourceType.GOOGLE_PHOTOS.value) {
                    googlePhotosImportStateLiveData.postValue(GooglePhotosImportState.DONE)
                    containsNotSupportFiles = pageResponse.third
                    stopGooglePhotosForeground()
                }
            } catch (e: Exception) {
                DebugLog.out(e)

                connectingServerLiveData.postValue(
                    Pair(
                        DataStatus.ERROR,
                        context.getString(R.string.ms_WebService_Get_Failed)
                    )
                )

                // Blocks further paging after any failure until changeServiceId resets it.
                hasMoreAlbumsPage = false
            }
        }
    }

    /**
     * change photoLocation's selected flag
     */
    private fun changePhotoLocationSelectedState() {
        // Marks only the entry whose id equals currentServiceId and clears the rest. With no list
        // loaded, an empty list is posted.
        val result = listPhotoLocations?.mapTo(ArrayList()) {
            it.copy(isSelected = it.id == currentServiceId)
        } ?: arrayListOf()
        photoLocationsLiveData.postValue(result)
    }

    /**
     * change current service id + page
     *
     * @param idData current user cloud id
     */
    private fun changeServiceId(idData: String) {
        // Resets paging so that the next remote fetch starts at page 1 and is not blocked by the
        // previous service's hasMoreAlbumsPage being false.
        currentServiceId = idData

        currentLoadedAlbumsPage = 0
        hasMoreAlbumsPage = true
    }

    /**
     * change login state (login callback type)
     *
     * @param loginCallbackType login state
     */
    private fun changeLoginState(loginCallbackType: LoginCallbackType) {
        // Keys by currentServiceId, so to record the state for a given service, call this after
        // changeServiceId.
        loginStates[currentServiceId] = loginCallbackType
    }

    /**
     * Relies on tempServiceId having been set by needShowCloudLinkEula before the browser opened.
     * The callback state is recorded for that service, albums load only on SUCCESS, and the
     * temporary id is always cleared.
     */
    fun checkCallbackUrl(callbackUrl: String) {
        val loginCallbackType = ServiceRepository.getLoginCallbackType(callbackUrl)

        changeServiceId(tempServiceId)
        changeLoginState(loginCallbackType)
        if (loginCallbackType == LoginCallbackType.SUCCESS) {
            fetchRemoteAlbums()
        }

        tempServiceId = ""
    }

    /**
     * Stores the id in tempServiceId even when it returns false. The device source never needs the
     * terms; every other id depends on whether the current term version still needs agreeing to.
     */
    fun needShowCloudLinkEula(locationId: String): Boolean {
        tempServiceId = locationId
        return locationId != DataSourceType.LOCAL.value && CloudLinkTerm.needsUpdateTerms(
            ServiceRepository.termVersion
        )
    }

    /**
     * Records agreement for the term version that needShowCloudLinkEula checks, so the next check
     * for that version returns false.
     */
    fun agreeTerms() {
        CloudLinkTerm.agreed(ServiceRepository.termVersion)
    }

    /**
     * Current snapshot from the LiveData; null until the first value is set or posted.
     */
    val listAlbums: List<BaseAlbum>?
        get() = albumsLiveData.value

    /**
     * get current photoLocations
     */
    val listPhotoLocations: List<PhotoLocation>?
        get() = photoLocationsLiveData.value

    /**
     * Reads the latest value, so a LOADING posted but not yet delivered by postValue is not seen.
     */
    fun isInLoadingState(): Boolean {
        return connectingServerLiveData.value?.first == DataStatus.LOADING
    }

    /**
     * Reads the import result held in GooglePhotosHelper, not state kept in this ViewModel.
     */
    fun getLastImportedPhotosForGooglePhotos(): List<BasePhoto> {
        return GooglePhotosHelper.lastImportedPhotos
    }

    /**
     * The foreground service and IMPORT_START come first, and then the flag is reset. The picker
     * request with polling then runs through getLoginUrl into fetchRemoteAlbums, which ends the
     * import.
     */
    fun showFilePicker() {
        ForegroundServiceManager.INSTANCE.startForeground()
        googlePhotosImportStateLiveData.postValue(GooglePhotosImportState.IMPORT_START)
        containsNotSupportFiles = false
        getLoginUrl(DataSourceType.GOOGLE_PHOTOS.value, showsFilePicker = true)
    }

    /**
     * Also called at the end of a polled Google Photos fetch.
     */
    fun stopGooglePhotosForeground() {
        ForegroundServiceManager.INSTANCE.stopForeground()
    }

    /**
     * Within this class, only IMPORT_START and DONE are posted; NONE is the initial value.
     */
    enum class GooglePhotosImportState {
        NONE, IMPORT_START, DONE, CANCEL
    }

    /**
     * This class only sets the initial NONE; it posts no other value of this state.
     */
    enum class CameraConnectImportState {
        NONE, IMPORT_REQUESTING, IMPORTING, ERROR
    }
}
