/*
 * Requests a point total for an optional date range from the remote API and reports the outcome to
 * a flow collector as an ApiResult. A 2xx response whose body has status "success" emits
 * SuccessResult. A non-success status emits the body's message. A 401 emits LoadingState. Other
 * failures and caught exceptions become MessageError.
 */
package app.api.calls

import app.media.ApiResult
import app.util.DateRange
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Fetches the point total over an optional date range and emits one ApiResult per call.
 */
class DateRangeFetchLambda(
    private val repository: RemoteRepository,
    private val token: String,
    private val dateRange: DateRange?
) {

    suspend fun invoke(flowCollector: FlowCollector<ApiResult>) {
        try {
            // Each present bound is formatted as month/day/year under the US locale. A null range
            // or a null bound is still passed to the API, as an empty string.
            val startDate = dateRange?.first?.let {
                SimpleDateFormat("MM/dd/yyyy", Locale.US).format(it)
            } ?: ""
            val endDate = dateRange?.second?.let {
                SimpleDateFormat("MM/dd/yyyy", Locale.US).format(it)
            } ?: ""
            val response =
               repository.api.getTotalPointByDate(token, startDate, endDate, 3)
            val data = response.body()
            val meta = response.raw()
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
                // Only an unsuccessful response with code 401 emits LoadingState. Every other
                // failure code, and a 2xx response with no body, emits "Server Error".
                if (meta.code == 401){
                    flowCollector.emit(ApiResult.LoadingState)
                } else {
                    flowCollector.emit(ApiResult.MessageError("Server Error"))
                }
            }
        } catch (e: UnknownHostException) {
            // UnknownHostException is a subtype of IOException. This catch must stay above the
            // IOException one, or it could never run.
            flowCollector.emit(ApiResult.MessageError("Please check your internet connection and try again."))
        } catch (e: IOException) {
            flowCollector.emit(ApiResult.MessageError("Server Not Responding"))
        } catch (e: Exception) {
            flowCollector.emit(ApiResult.MessageError(e.message.toString()))
        }
    }
}
