/*
 * Holds the home screen's state and starts its loads. Values that must survive process death are
 * kept in the SavedStateHandle: the user, the search flag, banners, home items, notifications,
 * dialog visibility and transferred points. Other values are plain MutableLiveData. Methods hand
 * this view model to job objects launched in viewModelScope, mostly on Dispatchers.IO, and the
 * jobs read the token and write these fields. Tokens default to the saved user's token, read at
 * call time. Notification loading keeps one job at a time, cut by a filter set through setStatus.
 */
package app.main.jobs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.media.ApiResult
import app.model.BannerItem
import app.model.Contact
import app.model.HomeItem
import app.model.Notification
import app.model.ProductInfo
import app.model.User
import app.payment.AppRepository
import app.store.AppPreferences
import app.ui.home.ProfileActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import store.usecase.StoreUseCases

class HomeViewModel(
    val savedStateHandle: SavedStateHandle,
    val repository: AppRepository,
    val interactor: StoreUseCases
) : ViewModel() {

    val userLiveData = savedStateHandle.getLiveData<User?>("user", null)
    /**
     * Defaults to false. toggleSearchActive relies on that default when it applies !!.
     */
    val isSearchActiveLiveData = savedStateHandle.getLiveData("isSearchActive", false)
    val isClearNeededLiveData = savedStateHandle.getLiveData("isClearNeeded", false)
    private val _scanCode = MutableLiveData<String?>()
    val scanCode: LiveData<String?> = _scanCode
    private val _getCode = MutableLiveData<ApiResult?>()
    val getCode: LiveData<ApiResult?> = _getCode
    /**
     * Has no default, so the value stays null until a loader writes the "bannerList" key.
     */
    val _bannerList = savedStateHandle.getLiveData<List<BannerItem>>("bannerList")
    val _itemList = savedStateHandle.getLiveData<List<HomeItem>>("homeItemList")
    val _itemChildList = savedStateHandle.getLiveData<List<HomeItem>>("homeItemChildList")
    val bannerListLiveData get() = _bannerList
    val homeItemListLiveData get() = _itemList
    val homeItemChildListLiveData get() = _itemChildList
    /** The banner/program result as last loaded (ProgramFragment). */
    val homeLiveData = MutableLiveData<ApiResult>()
    val _getAllVendors = MutableLiveData<ApiResult?>()
    /**
     * Same object as _getAllVendors, under another name.
     */
    val userInfoLiveData get() = _getAllVendors
    val pointUpdateLiveData = MutableLiveData<ApiResult>()
    val numberLookupLiveData = MutableLiveData<ApiResult?>()
    val vendorInfoLiveData = MutableLiveData<Contact?>()
    /** Device contacts (ContactFilter), the combined app/local list (ListSubmitter) and the search result. */
    val vendorListLiveData = MutableLiveData<ArrayList<Contact>?>()
    val contactListLiveData = MutableLiveData<List<Any>?>()
    val registeredVendorLiveData = MutableLiveData<List<Contact>>()
    /**
     * Calls AppPreferences.get() on every access instead of keeping a reference.
     */
    val stateStore get() = AppPreferences.get()

    init {
        savedStateHandle.get<List<Contact>>("allVendorList")
        savedStateHandle.get<List<Contact>>("registeredVendorList")
        savedStateHandle.get<List<Contact>>("combinedVendorList")
    }

    /**
     * No default; the value is null until "transferredPoint" is set.
     */
    val _transferredPoint = savedStateHandle.getLiveData<Int>("transferredPoint")
    val transferredPointLiveData get() = _transferredPoint
    private val _pointTransferState = MutableLiveData<ApiResult?>()
    val pointTransferState: LiveData<ApiResult?> = _pointTransferState
    /** URL of the banner image ImageViewFragment shows (set by ClickHandler 11). */
    val currentImageLiveData = savedStateHandle.getLiveData<String?>("currentImage")
    val _isDialogFragmentVisible = savedStateHandle.getLiveData("dialogFragmentVisibility", false)
    val dialogVisibleLiveData get() = _isDialogFragmentVisible
    val _selectedProduct = MutableLiveData(ProductInfo())
    private val _vendors = MutableLiveData<List<Contact>>(emptyList())
    val vendors: LiveData<List<Contact>> = _vendors
    private val _registeredVendors = MutableLiveData<List<Contact>>(emptyList())
    val registeredVendors: LiveData<List<Contact>> = _registeredVendors
    private val _combinedVendors = MutableLiveData<List<Contact>>()
    val combinedVendors: LiveData<List<Contact>> = _combinedVendors
    private val _pointTransferResult = MutableLiveData<ApiResult?>()
    val pointTransferResult: LiveData<ApiResult?> = _pointTransferResult

    /** Number of notifications not yet seen, observed from the local database. */
    val unreadCount: LiveData<Int> = repository.unseenNotificationCount().asLiveData()
    val _notificationList = savedStateHandle.getLiveData<List<Notification>>("notificationList")
    val notificationListFullLiveData = savedStateHandle.getLiveData<List<Notification>>("notificationListFull")
    /**
     * Read-only view of the "notificationList" key. The unfiltered list lives under
     * "notificationListFull".
     */
    val notifications: LiveData<List<Notification>> get() = _notificationList
    /**
     * The running notification load, kept so a newer load can cancel it.
     */
    private var notificationJob: Job? = null
    /**
     * Starts at 0, which is the filter the first loadNotificationList passes to
     * NotificationLoader.
     */
    private var notificationStatus = 0

    /**
     * Loads the home buttons for the token (a guest's with null) into "homeItemList".
     * Runs on the Main dispatcher, unlike the IO loads below. Cancelled when the ViewModel is
     * cleared.
     */
    fun loadHomeItemList(token: String?) {
        // The loader receives the launched coroutine's scope, so any children it starts are
        // cancelled with the ViewModel.
        viewModelScope.launch { HomeItemLoader(this@HomeViewModel, token)(this) }
    }

    fun updateToken(token: String?) = loadHomeItemList(token)

    /**
     * The default token is read at call time, so with no saved user this reloads the guest
     * buttons.
     */
    fun reloadHomeItemList(token: String? = userLiveData.value?.token) {
        loadHomeItemList(token)
    }

    /** Reloads the signed-in user (api/me) into "user"; a refused session (401) goes to the callback. */
    fun loadUserInfo(callback: (Any?) -> Unit, token: String? = userLiveData.value?.token) {
        // With a null token nothing is launched and the callback is never called.
        if (token != null) viewModelScope.launch(Dispatchers.IO) { UserInfoFetcher(this@HomeViewModel, token, callback).fetch() }
    }

    /**
     * All four of these pass a no-op callback, so a refused session is dropped. loadProfile is
     * suspend but returns once the job is launched, without waiting for it.
     */
    fun refresh() = loadUserInfo({})
    fun reloadUserInfo() = loadUserInfo({})
    fun reload() = loadUserInfo({})
    suspend fun loadProfile() = loadUserInfo({})

    /** Banners and programs (api/all-banner) into homeLiveData and "bannerList". */
    suspend fun loadPrograms(token: String?) = coroutineScope { ProgramListLoader(this@HomeViewModel, token)(this) }

    suspend fun contactFilter(context: Context) = ContactFilter(this, context).filter()

    fun verifyPhone(phone: String, token: String? = userLiveData.value?.token) {
        // A null token is sent as an empty string.
        viewModelScope.launch(Dispatchers.IO) { LookupNumberAction(this@HomeViewModel, token.orEmpty(), phone)() }
    }

    /** Logs out on the server (Bearer token only); the callback gets the result on Main. */
    fun logout(callback: (ApiResult) -> Unit = {}) {
        // The token is read when the job is launched, not when the request goes out.
        viewModelScope.launch(Dispatchers.IO) { logoutCoroutine(this@HomeViewModel, userLiveData.value?.token, callback) }
    }

    fun loadNotificationList() {
        // Cancels the older load before starting a new one, so at most one job is tracked at a
        // time.
        notificationJob?.cancel()
        notificationJob = viewModelScope.launch(Dispatchers.IO) { NotificationLoader(this@HomeViewModel, notificationStatus)(this) }
    }

    /** The filter (button id) the notification list is cut by. */
    fun setStatus(status: Int) {
        // Set before reloading so the new job uses it. For example, setStatus(2) cancels the
        // running load and launches NotificationLoader with 2.
        notificationStatus = status
        loadNotificationList()
    }

    fun purgeOldNotifications() {
        viewModelScope.launch(Dispatchers.IO) { PurgeOldNotificationsLambda(this@HomeViewModel)() }
    }

    suspend fun updateRemoteProfile(
        token: String?, firstName: String? = null, surname: String? = null, parentName: String? = null,
        phone: String? = null, birthday: String? = null, language: String? = null,
        email: String? = null, password: String? = null, callback: ProfileActions,
    ) {
        // A non-null password selects the PIN update, with the email; otherwise the basic fields
        // are sent, with nulls turned into empty strings. Both run inside the caller's coroutine;
        // nothing is launched here.
        if (password != null) UpdatePinCoroutine(this, token.orEmpty(), email.orEmpty(), password, callback)()
        else UpdateBasicInfoLambda(this, token.orEmpty(), firstName.orEmpty(), surname.orEmpty(), parentName.orEmpty(),
            phone.orEmpty(), birthday.orEmpty(), language.orEmpty(), callback)()
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun clearScanResult() { _scanCode.value = null }

    fun processScanCode(scanCode: String, token: String?, callback: (Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Called directly as a suspend function, inside the IO coroutine.
            scanBarcodeCoroutine(this@HomeViewModel, token, scanCode, callback)
        }
    }

    fun toggleSearchActive() {
        // Never null here, because the key defaults to false. The saved flag flips, for example
        // from false to true.
        val isActive = isSearchActiveLiveData.value!!
        savedStateHandle["isSearchActive"] = !isActive
    }

    companion object {
        /**
         * One value shared by every HomeViewModel for the life of the process. It is not kept in
         * the SavedStateHandle.
         */
        var cachedUser: User? = null
    }
}

/** The name several jobs give the home view model. */
typealias MainViewModel = HomeViewModel
