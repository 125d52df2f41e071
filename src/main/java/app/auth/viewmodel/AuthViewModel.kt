/*
 * Holds the state of the authentication screens. A SavedStateHandle keeps the phone, password,
 * registration info, current user and OTP pair, and LiveData carries auth results and errors.
 * Shared flows carry one-shot OTP, login and navigation results. The action classes in this
 * package read and write these public holders directly, so every LiveData write must come from the
 * main thread.
 */
package app.auth.viewmodel

import app.auth.usecase.AuthUseCases
import app.media.ApiResult
import app.media.MessageError
import app.model.RegInfo
import app.model.User
import app.payment.AppRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.AppPreferences
import com.ralnonor.bizli.BizliCableApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AuthViewModel(
    val savedState: SavedStateHandle,
    val useCases: AuthUseCases,
    val repository: AppRepository
) : ViewModel() {

    val mutableAuthState = MutableLiveData<ApiResult>()
    val authState: LiveData<ApiResult> get() = mutableAuthState

    val mutableErrors = MutableLiveData<ApiResult>()
    val errors: LiveData<ApiResult> get() = mutableErrors

    /**
     * Backed by the "phone" key and starting at "", so a write to savedState["phone"] in
     * LoginAction also updates this LiveData.
     */
    val phone = savedState.getLiveData("phone", "")
    val pass = savedState.getLiveData("pass", "")
    val password get() = pass
    val regInfo = savedState.getLiveData<RegInfo>("regInfo")


    /** Registers the plumber with the verified phone; the result goes to callback. */
    suspend fun registerPlumber(request: app.model.RegistrationBody, callback: (ApiResult) -> Unit) =
        RegisterUserLambda(this, request, callback)()

    /**
     * Null until a successful LoginAction stores a User; RegisterUserLambda takes the phone from
     * it.
     */
    fun getCurrentUser(): User? {
        return savedState.get<User?>("currentUser")
    }

    /**
     * With no replay or buffer, emit suspends until each current collector takes the value, and a
     * value emitted with no collectors is lost.
     */
    val otpChannel = MutableSharedFlow<ApiResult>()
    val otpFlow = otpChannel.asSharedFlow()

    val loginChannel = MutableSharedFlow<ApiResult>()
    val loginFlow = loginChannel.asSharedFlow()

    val navChannel = MutableSharedFlow<ApiResult>()
    val navFlow = navChannel.asSharedFlow()

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading

    fun loadUser(token: String) {
        if (BizliCableApplication.application.connectivity.value.isOnline) {
            AppPreferences.appState.run {
                // The IO job lives in viewModelScope, so it is cancelled when the ViewModel is
                // cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    fetchUserByToken(this@AuthViewModel, token)
                }
            }
        } else {
            // setValue needs the main thread, so loadUser must be called from it.
            mutableErrors.value = MessageError("No Network Available", 0)
        }
    }

}
