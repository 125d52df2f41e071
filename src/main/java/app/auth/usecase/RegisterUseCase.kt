/*
 * Validates registration and OTP-request input before calling AuthRepository. Each failed check
 * waits 500 ms and returns a MessageError without contacting the repository. The register checks
 * run in a fixed order, and only the first failure is reported. Valid registrations are sent from
 * the IO dispatcher.
 */
package app.auth.usecase

import app.api.calls.AuthRepositoryImpl
import app.auth.repository.AuthRepository
import app.media.ApiResult
import app.media.MessageError
import app.model.RegistrationBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RegisterUseCase(private val repo: AuthRepository) {

    /**
     * Checks run from name to date of birth. For example, a request with a blank name and a
     * mismatched PIN reports only the name error.
     */
    suspend fun register(request: RegistrationBody): ApiResult {
        if (request.name.isBlank()) {
            delay(500)
            return MessageError("Name can't br empty.", 0)
        } else if (request.userType.isNullOrBlank()) {
            delay(500)
            return MessageError("Select User Type.", 0)
        } else if (request.vendorList.isEmpty()) {
            delay(500)
            return MessageError("Must select one vendor.", 0)

        } else if (request.nid.length != 10) {
            delay(500)
            return MessageError("Invalid National ID", 0)
        } else if (request.phone.length != 11) {
            delay(500)
            return MessageError("Phone number invalid", 0)
        } else if (request.password.length < 4) {
            delay(500)
            return MessageError("PIN length is smaller than 4", 0)
        } else if (request.password != request.rePassword) {
            delay(500)
            return MessageError("PIN didn't match", 0)
        } else if (request.showroomCode.isNullOrEmpty()) {
            delay(500)
            return MessageError("Please select a showroom", 0)
        } else if (request.dateOfBirth.length == 0) {
            delay(500)
            return MessageError("Please select ur date of birth", 0)
        }

        // The repository must be an AuthRepositoryImpl here. Any other AuthRepository makes this
        // cast throw ClassCastException.
        val repository = repo as AuthRepositoryImpl
        return withContext(Dispatchers.IO) {
            repository.register(request)
        }

    }

    /**
     * Unlike the other phone errors, which use code 0, this one returns code 1.
     */
    suspend fun getOtp(phone: String?, type: String): ApiResult {
        if (phone == null || phone.length != 11) {
            delay(500)
            return MessageError("Phone number invalid", 1)
        }
        return repo.submitOtp(phone, type)
    }
}
