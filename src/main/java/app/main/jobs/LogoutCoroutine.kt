package app.main.jobs

import app.util.AppLogger
import app.media.ApiResult
import app.media.LoadingState
import app.media.SuccessResult
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null token or one without the "Bearer " prefix skips the server call and yields LoadingState,
 * so local cleanup is skipped too.
 */
suspend fun logoutCoroutine(homeViewModel: HomeViewModel, token:String?, callback: (ApiResult) -> Unit) {

    // Only a bearer token is sent to the server
    val result = if(token==null||!token.startsWith("Bearer ")) LoadingState else homeViewModel.repository.accountUseCase.repo.logout(token)

    // Local data is cleared only after a successful server logout.
    if (result is SuccessResult) {

        // Topics keyed by the user's id and by the user's type, as login subscribed them
        FirebaseMessaging.getInstance().unsubscribeFromTopic("RFL-BIZLI-${homeViewModel.userLiveData.value?.id}")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("RFL-BIZLI-${homeViewModel.userLiveData.value?.type}")

        homeViewModel.interactor.removeAllData.repo.clearLocalData()

        AppLogger.instance.log("logout: ${result.data}")
    }

    // The callback always runs on the main thread, whatever the result.
    withContext(Dispatchers.Main) {
        callback(result)
    }
}
