/*
 * Wraps ApiService authentication calls for sending OTPs, login, password reset, OTP verification
 * and registration, and turns each reply into an ApiResult. Each overriding method calls the API,
 * logs the message and body, then yields SuccessResult only when the HTTP response succeeded, a
 * body exists and its status is "success". Otherwise it yields a MessageError with the server
 * message or a fixed fallback. Exceptions are caught and mapped to MessageError text, and no state
 * is kept beyond the injected api.
 */
package app.api.calls

import app.api.*
import app.api.ApiService
import app.util.AppLogger
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.media.logJson
import app.repository.AuthRepository
import app.model.RegistrationBody
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import java.net.UnknownHostException

class AuthRepositoryImpl(
    val api: ApiService
) : AuthRepository {

    override suspend fun submitOtp(
        phone: String, type: String
    ): ApiResult = try {


        // Only type "reset" requests a password-reset OTP; any other value sends a registration
        // OTP, both with fixed version 1 and vendorId 3.
        val response = if (type == "reset") api.requestPasswordReset(
            phone, version = 1, vendorId = 3
        ) else api.sendRegistrationOtp(
            phone,  version = 1, vendorId = 3
        )
        AppLogger.log("login: ${response.body?.message} ")

        val result = response.body
        logJson(result)
        // A failed HTTP status or a missing body is reported as a server error, and the status
        // string is checked only once both hold.
        if (response.meta.isSuccessful && result != null) {
            if (result.status == "success") SuccessResult(
                result.message ?: "OTP has been sent"
            )
            else MessageError(result.message ?: "Something went wrong")
        } else {
            MessageError("Server Error")
        }
    } catch (_: UnknownHostException) {
        // UnknownHostException is a subclass of IOException, so this clause must stay ahead of the
        // IOException one or lost connectivity would read as an unresponsive server.
        MessageError("No Internet")
    } catch (_: IOException) {
        MessageError("Server Not Responding")
    } catch (e: Exception) {
        // A null exception message becomes the literal text "null" through toString().
        MessageError(e.message.toString())
    }

    override suspend fun login(phone: String, password: String): ApiResult = try {
        val response = api.login(phone, password,version = 1)
        AppLogger.log("login: ${response.body?.message} ")
        val result = response.body
        logJson(result)
        if (response.meta.isSuccessful && result != null) {
            // On success the body is converted with toAuthInfo, so the result carries auth info
            // rather than a message string.
            if (result.status == "success") SuccessResult(
                result.toAuthInfo()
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
        MessageError(e.message.toString())
    }

    override suspend fun resetPassword(
        userId: Int,
        password: String,
        confirmPassword: String,
        otp: String
    ): ApiResult = try {
        val response = api.setPassword(
            userId = userId, otp = otp, password = password, confirmPassword = confirmPassword,
            version = 1
        )
        AppLogger.log("login: ${response.body?.message} ")
        val result = response.body
        logJson(result)
        if (response.meta.isSuccessful && result != null) {
            // The server message is ignored on success, and the caller gets a fixed prompt to log
            // in again.
            if (result.status == "success") SuccessResult(
                "Login with the new password."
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
        MessageError(e.message.toString())
    }

    override suspend fun fetchUserId(
        phone: String, otp: String,userType: String
    ): ApiResult = try {
        // As in submitOtp, only "reset" routes to verifyOtp; any other user type verifies a
        // registration OTP.
        val response =
            if (userType == "reset") api.verifyOtp(phone, otp,version = 1) else api.verifyRegistrationOtp(phone, otp,version = 1)
        AppLogger.log("login: ${response.body?.message} ")
        val result = response.body
        logJson(result)
        if (response.meta.isSuccessful && result != null) {
            if (result.status == "success") {
                // For example, userType "registration" with a null userId yields SuccessResult(0),
                // while "reset" with a null userId yields "User Id Not Found".
                val id = result.data?.userId
                // Registration may proceed without a user id; other flows require one
                if (id == null && userType!="registration") MessageError("User Id Not Found")
                else SuccessResult(id ?: 0)
            } else MessageError(result.message ?: "Something went wrong")
        } else {
            MessageError("Server Error")
        }
    } catch (_: UnknownHostException) {
        MessageError("No Internet")
    } catch (_: IOException) {
        MessageError("Server Not Responding")
    } catch (e: Exception) {
        MessageError(e.message.toString())
    }


    /**
     * Not an override of AuthRepository; the work is handed to RegisterLambda with this repository
     * and the request, and coroutineScope returns only after any coroutines started inside it
     * finish.
     */
    suspend fun register(request: RegistrationBody): ApiResult =
        coroutineScope { with(RegisterLambda(this@AuthRepositoryImpl, request)) { invoke() } }
}
