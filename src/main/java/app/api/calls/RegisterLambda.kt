/*
 * Sends a registration request through the repository's API and maps each outcome, including
 * thrown exceptions, to an ApiResult that is either SuccessResult or MessageError.
 */
package app.api.calls

import app.api.*
import app.util.AppLogger
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.media.logJson
import app.model.RegistrationBody
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.net.UnknownHostException

class RegisterLambda(
    private val repository: AuthRepositoryImpl,
    private val request: RegistrationBody
) {
    suspend operator fun CoroutineScope.invoke(): ApiResult {
        return try {
            // showroomCode is cleared on a copy, so the server never receives it while the
            // caller's request keeps its value.
            val response = repository.api.register(request.copy(showroomCode = null))
            AppLogger.log("login: ${response.body?.message} ")

            val result = response.body
            logJson(result)
            // A non-null body with status "success" gives SuccessResult, whose text falls back to
            // that status when the message is null.
            if (response.meta.isSuccessful && result != null) {
                if (result.status == "success") SuccessResult(
                    result.message ?: result.status
                )
                else MessageError(result.message ?: "Something went wrong")
            } else {
                MessageError("Server Error")
            }
        } catch (_: UnknownHostException) {
            MessageError("No Internet")
        } catch (_: IOException) {
            MessageError("Server Not Responding")
        } catch (e: Exception) {
            // A null message becomes the text "null".
            MessageError(e.message.toString())
        }
    }
}
