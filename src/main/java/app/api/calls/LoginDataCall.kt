/*
 * Loads the vendor and user-type lists with the fixed argument 1 and returns them as one
 * ApiResult, mapping server, status and network failures to MessageError texts.
 */
package app.api.calls

import app.api.*
import app.api.ApiService
import app.util.AppLogger
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.media.logJson
import app.network.dto.RegInfoDto
import java.io.IOException
import java.net.UnknownHostException

suspend fun loadLoginData(api: ApiService): ApiResult {
    try {
        val response = api.getVendorUserList(1)
        val result: RegInfoDto? = response.data
        AppLogger.logger.log("login: " + result?.message + " ")
        result.logJson()

        if (response.meta.isSuccessful && result != null) {
            // The lists are converted before the status check, so a conversion failure is caught
            // below even when the status is not "success".
            val lists = result.toResult()
            if (result.status == "success") {
                // Both lists empty means there is nothing to show
                if (lists.userType.isEmpty() && lists.vendorList.isEmpty()) {
                    return MessageError("Empty List")
                } else {
                    return SuccessResult(data = lists)
                }
            } else {
                return MessageError(result.message ?: "Something went wrong")
            }
        } else {
            // This branch also covers a 401, which returns "Server Error" rather than
            // LoadingState.
            return MessageError("Server Error")
        }
    } catch (e: UnknownHostException) {
        return MessageError("No Internet")
    } catch (e: IOException) {
        return MessageError("Server Not Responding")
    } catch (e: Exception) {
        return MessageError(e.message.toString())
    }
}
