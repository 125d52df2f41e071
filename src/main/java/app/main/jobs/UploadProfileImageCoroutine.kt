/*
 * Uploads a new avatar through the repository when the token and image are valid. Success or error
 * is delivered to the profile callback via InvokeResultCallbackCoroutine on the main thread.
 */
package app.main.jobs

import android.net.Uri
import app.media.ApiResult
import app.media.MessageError
import app.ui.home.ProfileFragmentLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadProfileImageCoroutine(
    private val viewModel: HomeViewModel,
    private val token: String?,
    private val imageUri: Uri?,
    private val callback: ProfileFragmentLambda
) {
    suspend operator fun invoke() {
        // The token is checked before the image, so a null token with a null URI yields
        // "Unauthorized" rather than "Invalid Image".
        val result: ApiResult = if (token == null || !token.startsWith("Bearer ")) {
            MessageError("Unauthorized", 0)
        } else if (imageUri != null) {
            viewModel.repository.phoneTransferUseCase.repo.updateAvatar(token, imageUri)
        } else {
            MessageError("Invalid Image", 0)
        }
        
        withContext(Dispatchers.Main) {
            InvokeResultCallbackCoroutine(callback, result)()
        }
    }
}
