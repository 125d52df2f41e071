/*
 * Fetches the showroom list by handing the call to the payment repository.
 */
package app.showroom.domain

import app.media.ApiResult
import app.repository.PaymentRepository

data class ShowroomLocationsUseCase(val repo: PaymentRepository) {
    /** GET api/showroom/index. */
    suspend fun fetchShowrooms(): ApiResult = repo.fetchShowrooms()
}
