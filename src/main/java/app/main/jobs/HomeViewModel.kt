package app.main.jobs

import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.model.ProductInfo
import app.model.User
import app.payment.AppRepository
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import store.usecase.StoreUseCases

/**
 * Holds home screen state. Values from savedStateHandle survive process death; plain
 * MutableLiveData fields and cachedUser start over empty.
 */
class HomeViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: AppRepository,
    private val interactor: StoreUseCases
) : ViewModel() {

    val userLiveData = savedStateHandle.getLiveData<User?>("user", null)
    val isSearchActiveLiveData = savedStateHandle.getLiveData("isSearchActive", false)
    val isClearNeededLiveData = savedStateHandle.getLiveData("isClearNeeded", false)
    private val _mCode = MutableLiveData<String?>()
    val mCode: LiveData<String?> = _mCode
    private val _getCode = MutableLiveData<CodeResult?>()
    val getCode: LiveData<CodeResult?> = _getCode
    val _bannerList = savedStateHandle.getLiveData<List<BannerItem>>("bannerList")
    val _itemList = savedStateHandle.getLiveData<List<HomeItem>>("homeItemList")
    val _itemChildList = savedStateHandle.getLiveData<List<HomeItem>>("homeItemChildList")
    val _getAllVendors = MutableLiveData<VendorSearchResult?>()

    init {
        savedStateHandle.get<List<Vendor>>("allVendorList")
        savedStateHandle.get<List<Vendor>>("registeredVendorList")
        savedStateHandle.get<List<Vendor>>("combinedVendorList")
    }

    val _transferredPoint = savedStateHandle.getLiveData<TransferClientPointModel>("transferredPoint")
    private val _pointTransferState = MutableLiveData<TransferState?>()
    val getCode1: LiveData<TransferState?> = _pointTransferState
    val currentImageLiveData = savedStateHandle.getLiveData<BitmapDrawable?>("currentImage")
    val _isDialogFragmentVisible = savedStateHandle.getLiveData("dialogFragmentVisibility", false)
    val _selectedProduct = MutableLiveData(ProductInfo())
    private val _vendors = MutableLiveData<List<Vendor>>(emptyList())
    val vendors: LiveData<List<Vendor>> = _vendors
    private val _registeredVendors = MutableLiveData<List<Vendor>>(emptyList())
    val registeredVendors: LiveData<List<Vendor>> = _registeredVendors
    private val _combinedVendors = MutableLiveData<List<Vendor>>()
    val combinedVendors: LiveData<List<Vendor>> = _combinedVendors
    private val _pointTransferResult = MutableLiveData<MainActivity.PointTransferResult?>()
    val pointTransferResult: LiveData<MainActivity.PointTransferResult?> = _pointTransferResult

    /** Number of notifications not yet seen, observed from the local database. */
    val unreadCount: LiveData<Int> = repository.unseenNotificationCount().asLiveData()
    val _notificationList = savedStateHandle.getLiveData<List<NotificationItem>>("notificationList")
    val notificationListFullLive = savedStateHandle.getLiveData<List<NotificationItem>>("notificationListFull")

    /**
     * Runs on the Main dispatcher, unlike the IO loads below. Cancelled when the ViewModel is
     * cleared.
     */
    fun searchVendors(query: String?) {
        viewModelScope.launch { repository.searchVendors(query) }
    }

    /**
     * The default token is read from the current user at each call. It is null before a user is
     * set.
     */
    fun loadVendors(token: String? = userLiveData.value?.token) {
        viewModelScope.launch(Dispatchers.IO) { repository.loadVendors(token) }
    }

    fun loadUserInfo(callback: (Any?) -> Unit, token: String? = userLiveData.value?.token) {
        viewModelScope.launch(Dispatchers.IO) { repository.loadUserInfo(token, callback) }
    }

    fun verifyPhone(phone: String, token: String? = userLiveData.value?.token) {
        viewModelScope.launch(Dispatchers.IO) { repository.verifyPhone(token, phone) }
    }

    /**
     * Observers receive null here and must treat it as no result. setValue must be called on the
     * main thread.
     */
    fun clearScanResult() { _mCode.value = null }

    fun processScanCode(scanCode: String, token: String?, callback: (Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            interactor.scanCode(scanCode, token, callback)
        }
    }

    fun toggleSearchActive() {
        val isActive = isSearchActiveLiveData.value!!
        // Writing through the handle also updates isSearchActiveLiveData and keeps the saved value
        // in step.
        savedStateHandle["isSearchActive"] = !isActive
    }

    companion object {
        /**
         * Shared by every instance for the life of the process. Not kept in savedStateHandle, so
         * it is null again after process death.
         */
        var cachedUser: User? = null
    }
}
