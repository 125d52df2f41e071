/*
 * Implements MessageRepository over ApiService with three calls: delete a message, search users
 * and send a message. Each method makes one request, logs the body and maps the Response to an
 * ApiResult by the same rules. A "success" status gives SuccessResult, and any other status gives
 * MessageError with the server message or a fallback. HTTP 401 gives LoadingState, and every other
 * failed response gives "Server Error". Thrown exceptions become MessageError values, so none
 * escape, and every MessageError here carries code 0.
 */
package app.api.calls

import app.api.*
import app.api.ApiService
import app.main.jobs.HomeViewModel
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.encryptAes
import app.media.logJson
import app.model.UserChatInfo
import app.repository.MessageRepository
import app.util.AppLogger
import java.io.IOException
import java.net.UnknownHostException

class ApiMessageRepository(
    private val api: ApiService
) : MessageRepository {

    override suspend fun deleteMessage(
        token: String,
        messageId: Int
    ): ApiResult {
        return try {

            val response = api.deleteMessage(
                token,
                messageId,
                1,
                3
            )
            AppLogger.d("deleteMessage: ${response.body()?.message} ")

            response.body().logJson()

            // A 2xx reply with an empty body is not success; it falls through to the final branch
            // and yields "Server Error".
            if (response.isSuccessful && response.body() != null) {
                val result = response.body()
                if (result?.status == "success") {
                    SuccessResult(result.message ?: "Message Deleted")
                } else {
                    MessageError(result?.message ?: "Delete Message failed", 0)
                }
            } else if (response.code() == 401) {
                // An expired or rejected token gives LoadingState rather than an error, so no
                // message text reaches the caller for a 401.
                LoadingState
            } else {
                MessageError("Server Error", 0)
            }

        } catch (e: UnknownHostException) {
            // UnknownHostException is a subclass of IOException, so it must be caught first to get
            // its own message.
            MessageError("No Internet", 0)
        } catch (e: IOException) {
            MessageError("Server Not Responding", 0)
        } catch (e: Exception) {
            // When the exception has no message, e.message is null and toString() yields the text
            // "null".
            MessageError(e.message.toString(), 0)
        }
    }

    override suspend fun searchUser(
        token: String,
        query: String
    ): ApiResult {
        return try {
            val response = api.getUserList(
                token,
                query,
                1,
                1,
                3
            )

            response.body().logJson()

            AppLogger.d("searchUser body: ${response.body()?.message}")

            if (response.isSuccessful && response.body() != null) {

                if (response.body()?.status == "success") {
                    // If data is null, !! throws, and the general catch below turns that into a
                    // MessageError.
                    val accounts = response.body()?.data?.map {
                        it.toAccount()
                    }!!.toMutableList()

                    // find returns only the first match, so at most one account is removed, even
                    // if the phone appears twice.
                    accounts.apply {
                        // Remove current user if exists
                        find { it.userPhone == HomeViewModel.cachedUser?.phone }
                            ?.let { remove(it) }
                    }

                    // The search results are chat rows without a thread (MultiTypeAdapter kind 0).
                    SuccessResult(accounts.map { UserChatInfo(null, null, it.userName, it.userPhone, null, null, null) })
                } else {
                    MessageError(response.body()?.message ?: "Search User failed", 0)
                }

            } else if (response.code() == 401) {
                LoadingState
            } else {
                MessageError("Server Error", 0)
            }

        } catch (e: UnknownHostException) {
            MessageError("No Internet", 0)
        } catch (e: IOException) {
            MessageError("Server Not Responding", 0)
        } catch (e: Exception) {
            MessageError(e.message.toString(), 0)
        }
    }

    override suspend fun sendMessage(
        token: String,
        phoneNo: String,
        message: String
    ): ApiResult {
        return try {

            // The log shows the encrypted text, not the plain message.
            AppLogger.d("sendMsg: ${message.encryptAes()}")

            // The server only ever receives the result of encryptAes, never the plain message
            // argument.
            val response = api.sendMessage(
                token,
                phoneNo,
                message.encryptAes(),
                1,
                3
            )

            AppLogger.d("sendMsg: ${response.body()?.message} ")


            response.body().logJson()

            if (response.isSuccessful && response.body() != null) {
                val result = response.body()
                if (result?.status == "success") {
                    // A success reply with no data or no threadId is still reported as an error. A
                    // usable result always carries the conversation's thread id.
                    result.data?.threadId?.let {
                        SuccessResult(it)
                    } ?: MessageError("Conversation not found", 0)
                } else {
                    MessageError(result?.message ?: "Send Message failed", 0)
                }
            } else if (response.code() == 401) {
                LoadingState
            } else {
                MessageError("Server Error", 0)
            }

        } catch (e: UnknownHostException) {
            MessageError("No Internet", 0)
        } catch (e: IOException) {
            MessageError("Server Not Responding", 0)
        } catch (e: Exception) {
            MessageError(e.message.toString(), 0)
        }
    }
}
