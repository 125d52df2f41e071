/*
 * Asks the remote API for the technicians of one showroom code and reports the outcome to a flow
 * collector as an ApiResult. A 2xx response whose body has status "success" emits SuccessResult. A
 * non-success status emits the body's message. A 401 emits LoadingState, and other failures become
 * MessageError.
 */
package app.api.calls

import app.media.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import java.net.UnknownHostException

/**
 * Fetches the technicians of one showroom and emits one ApiResult per call.
 */
class ShowroomTechniciansLambda(
    private val repository: RemoteRepository,
    private val showroomCode: Int
) {

    suspend fun invoke(flowCollector: FlowCollector<ApiResult>) {
        try {
            val response =
               repository.api.getShowroomTechnicians(showroomCode)
            val data = response.body()
            val meta = response.raw()
            // A 2xx response with a null body fails this check too. It falls through to the code
            // test below and, not being 401, emits "Server Error".
            if (meta.isSuccessful && data != null) {
                if (data.status == "success") {
                    flowCollector.emit(ApiResult.SuccessResult(data))
                } else {
                    flowCollector.emit(
                        ApiResult.MessageError(
                          data.message ?: "Something went wrong"
                        )
                    )
                }
            } else {
                if (meta.code == 401){
                    flowCollector.emit(ApiResult.LoadingState)
                } else {
                    flowCollector.emit(ApiResult.MessageError("Server Error"))
                }
            }
        } catch (e: UnknownHostException) {
            // This clause must precede the IOException clause, because UnknownHostException is its
            // subtype.
            flowCollector.emit(ApiResult.MessageError("Please check your internet connection and try again."))
        } catch (e: IOException) {
            flowCollector.emit(ApiResult.MessageError("Server Not Responding"))
        } catch (e: Exception) {
            // A null exception message becomes the literal text "null" through Kotlin's nullable
            // toString.
            flowCollector.emit(ApiResult.MessageError(e.message.toString()))
        }
    }
}
