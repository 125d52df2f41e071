/*
 * Acts as a suspend flow body: invoking it with a FlowCollector requests the showrooms near the
 * stored latitude and longitude and emits the mapped result. A reply with status "success" emits
 * SuccessResult with the list data. Any other status emits MessageError with the server message or
 * a fallback, HTTP 401 emits LoadingState, and other failed replies emit "Server Error".
 * Exceptions are emitted as MessageError values instead of being thrown to the collector.
 */
package app.api.calls

import app.api.*
import android.util.Log
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import java.net.UnknownHostException

class NearbyListCoroutine(private val latitude: Double, private val longitude: Double, private val repository: RemoteRepository) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
            try {
                // Logs both coordinates at error level on every call.
                Log.e("TAG", "getLocationWiseList:${latitude}---${longitude} ")
                val response = repository.api.getShowroomsByLocation(
                    latitude, longitude, 3
                )

                val body = response.body()

                // A 2xx reply with a null body does not count as success and ends in the "Server
                // Error" branch.
                if (response.isSuccessful && body != null) {
                    if (body.status == "success") {
                        collector.emit(SuccessResult(body.data))
                    } else {
                        collector.emit(MessageError(body.message ?: "Something went wrong", 0))
                    }
                } else if (response.code() == 401) {
                    collector.emit(LoadingState)
                } else {
                    collector.emit(MessageError("Server Error", 0))
                }

            } catch (e: UnknownHostException) {
                // Caught before IOException, its subclass parent, so a missing host gets this
                // longer message.
                collector.emit(MessageError("Please check your internet connection and try again.", 0))
            } catch (e: IOException) {
                collector.emit(MessageError("Server Not Responding", 0))
            } catch (e: Exception) {
                collector.emit(MessageError(e.message.toString(), 0))
            }
    }
}
