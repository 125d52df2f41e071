/*
 * Each method sends one request through ApiService, or picks one of two endpoints by whether a
 * token is present, then logs the body with AppLogger and logJson. A successful body's data is
 * mapped through a converter on the response type into the SuccessResult payload. Each method also
 * picks a fixed title for its MessageError values. The class keeps no mutable state of its own, so
 * the methods are independent and may be called in any order. The only ordering inside a method is
 * call, log, then classify.
 */
package app.api.calls

import app.api.*
import android.net.Uri
import android.util.Log
import app.api.ApiService
import dao.NotificationDao
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.createImagePartFromUri
import app.media.logJson
import app.model.ScanData
import app.repository.PaymentRepository
import app.util.AppLogger
import com.ralnonor.bizli.BizliCableApplication
import java.io.IOException
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.UnknownHostException

/**
 * Every call below turns an HTTP response or a thrown exception into an ApiResult, so callers
 * never see these exceptions. All methods share one order: a 2xx response with a body is judged by
 * its "status" field, a 401 yields LoadingState, and anything else becomes "Server Error".
 */
// The title of the messages this repository makes.
const val APP_NAME = "Bizli"

/**
 * Holds only the references passed in. `api` serves every request, and `context` is read only by
 * updateAvatar, to turn a content Uri into an upload part.
 */
class RemoteRepository(
    val api: ApiService,
    override val notificationDao: NotificationDao,
    val context: BizliCableApplication
) : PaymentRepository {

    /**
     * Sends the token, amount and pin with two fixed numeric arguments. The success payload is the
     * server message; when that is null it is the status string, which at that point can only be
     * "success". Failures carry the title "CN Failed".
     */
    override suspend fun submitPoints(amount: Int, token: String, pin: String): ApiResult {
        return try {
            val res = api.submitPoints(token, amount, pin, 1, 3)
            val user = res.body
            AppLogger.logger.log("cnPoint: ${user?.message} ")

            user.logJson()

            // This `return` leaves the function from inside `try`, so an exception thrown while
            // building the result, such as in a converter or a cast, still reaches the catch
            // clauses below.
            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success")
                        SuccessResult(user.message ?: user.status)
                    else
                        MessageError("CN Failed", user.message ?: "CN Failed")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError("CN Failed", "Server Error")
            }
        } catch (e: UnknownHostException) {
            // UnknownHostException is a subclass of IOException, so this clause must stay above
            // the IOException one. If the two were swapped, a host that cannot be resolved would
            // report "Server Not Responding" instead of "No Internet".
            MessageError("CN Failed", "No Internet")
        } catch (e: IOException) {
            MessageError("CN Failed", "Server Not Responding")
        } catch (e: Exception) {
            // Kotlin's toString on a null message yields the text "null", so an exception without
            // a message shows that word as the error text.
            MessageError("CN Failed", e.message.toString())
        }
    }


    /**
     * Unlike submitPoints, the success payload here is the numeric `data` field of the body, not
     * the server message.
     */
    override suspend fun convertPointsToBdt(amount: Int, token: String, contact: String): ApiResult {
        return try {
            val res = api.convertPointsToBdt(token, contact, amount, 1, 3)
            val user = res.body
            AppLogger.logger.log("transferCash: ${user?.message} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success")
                        // The cast requires `data` to already be a Double. A value of any other
                        // type, null included, makes the cast throw, and the generic Exception
                        // clause then returns the exception text under this title.
                        SuccessResult(user.data as Double)
                    else
                        MessageError("Cash converting failed", user.message ?: "Cash converting failed")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError("Cash converting failed", "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError("Cash converting failed", "No Internet")
        } catch (e: IOException) {
            MessageError("Cash converting failed", "Server Not Responding")
        } catch (e: Exception) {
            MessageError("Cash converting failed", e.message.toString())
        }
    }



    /**
     * The token is nullable because guests call this too. Both null and an empty string take the
     * guest path.
     */
    override suspend fun getHomeItemList(token: String?): ApiResult {
        return try {
            // Only whether a token is present is logged, not the token itself.
            Log.e("TAG", "getHomeItemList: hasToken=${!token.isNullOrEmpty()}")

            // Logged-in users get their own buttons, guests the default layout
            val res = if(!token.isNullOrEmpty()) api.getAppButtons(token, 1, 3)
            else api.getCustomerButtonLayout(3)

            val user = res.body
            AppLogger.logger.log("getHomeItemList: ${user?.status} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    // A null `data` makes `items` null and sends the call to the error branch. An
                    // empty list still succeeds and yields an empty list.
                    val items = user.data?.map { it.toModel() }

                    if (user.status == "success" && items != null) {
                        SuccessResult(items)
                    } else MessageError(APP_NAME, user.message ?: "Something went wrong")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }




    /**
     * Loads the banner list and maps each entry with toBanner. The null and empty rules are the
     * same as in getHomeItemList, and "No Data" is the fallback text when the server sends no
     * message.
     */
    override suspend fun getProgramList(token: String): ApiResult {
        return try {
            val res = api.getAllBanners(token, 1, 3)
            val user = res.body
            AppLogger.logger.log("getProgramList: ${user?.message} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    val items = user.data?.map { it.toBanner() }
                    if (user.status == "success" && items != null) SuccessResult(items)
                    else MessageError("Info Failed", user.message ?: "No Data")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError("Info Failed", "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError("Info Failed", "No Internet")
        } catch (e: IOException) {
            MessageError("Info Failed", "Server Not Responding")
        } catch (e: Exception) {
            MessageError("Info Failed", e.message.toString())
        }
    }


    /**
     * Looks up another user by phone number, passing the token, the phone and three fixed numeric
     * arguments.
     */
    override suspend fun getSecondaryUserInfo(token: String, phone: String): ApiResult {
        return try {

            val res = api.getUserList(token, phone, 1, 1, 3)
            val user = res.body
            user.logJson()
            AppLogger.logger.log("getSecondaryUserInfo body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        val userInfo = user.data

                        // Only the first entry is checked, and its phone must equal the argument
                        // exactly as a string. If the first entry belongs to someone else, the
                        // result is "User Not Found" even when a later entry matches.
                        if (userInfo != null && userInfo.isNotEmpty() && userInfo[0].phone == phone) {
                            SuccessResult(userInfo[0].toTransfer())
                        }
                        else MessageError(APP_NAME, "User Not Found")
                    } else MessageError(APP_NAME, user.message ?: "Internal Error")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }


    /**
     * Sends no token and logs nothing. The body's `data` is handed to SuccessResult as is, with no
     * mapping or null check, so a "success" status with null data still succeeds.
     */
    override suspend fun fetchShowrooms(): ApiResult {
        return try {
            val res = api.getShowrooms(3)
            val user = res.body
            return when {
                res.meta.isSuccessful && user != null -> {
                    when (user.status) {
                        "success" -> {
                            SuccessResult(user.data)
                        }
                        else -> MessageError("Locator Failed", user.message ?: "Something went wrong")
                    }
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError("Locator Failed", "Server Error")
            }
        }
        catch (e: UnknownHostException) {
            // This call reports a missing connection with a full sentence rather than the short
            // "No Internet" the other methods use.
            MessageError("Locator Failed", "Please check your internet connection and try again.")
        } catch (e: IOException) {
            MessageError("Locator Failed", "Server Not Responding")
        } catch (e: Exception) {
            MessageError("Locator Failed", e.message.toString())
        }
    }

    override suspend fun getTransactionReport(token: String): ApiResult {
        return try {
            val res = api.getRedeemDetails(token, 1, 3)
            val user = res.body
            AppLogger.logger.log("getTransactionReport: ${user?.message} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    // toSummary is applied to the `data` object as a whole, not per element. A
                    // null `data` leaves `items` null and yields the error branch with "No Info"
                    // as the fallback.
                    val items = user.data?.toSummary()
                    if (user.status == "success" && items != null) {
                        SuccessResult(items)
                    } else MessageError("Transaction Report Failed", user.message ?: "No Info")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError("Transaction Report Failed", "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError("Transaction Report Failed", "No Internet")
        } catch (e: IOException) {
            MessageError("Transaction Report Failed", "Server Not Responding")
        } catch (e: Exception) {
            MessageError("Transaction Report Failed", e.message.toString())
        }
    }


    /**
     * Fetches the signed-in user's profile.
     */
    override suspend fun getUserInfo(token: String): ApiResult {
        return try {

            val res = api.getMe(token, 1, 3)
            val user = res.body
            AppLogger.logger.log("getUserInfo: ${user?.message} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        // The token is passed into toUser, so the returned user model carries the
                        // same token that fetched it.
                        SuccessResult(user.toUser(token))
                    } else MessageError(APP_NAME, user.message ?: "Something went wrong")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }

    override suspend fun getValidUserContacts(token: String, contacts: ArrayList<Any>): ApiResult {
        return try {

            // Each contact of any type is converted with toString before it is sent. Unlike most
            // calls here, this request carries no fixed numeric arguments.
            val filterBody = ApiService.ContactsBody(contacts.map { it.toString() })
            val res = api.filterContacts(token, filterBody)
            val user = res.body

            user.logJson()
            AppLogger.logger.log("getValidUserContacts body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        val userInfo = user.data
                        // An empty match list counts as a failure here, unlike the list calls
                        // above. The server's message is shown when present, otherwise "No Matched
                        // Contact".
                        if (userInfo != null && userInfo.isNotEmpty())
                            SuccessResult(user.data)
                        else MessageError(APP_NAME, user.message ?: "No Matched Contact")
                    } else MessageError(APP_NAME, user.message ?: "Internal Error")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }


    /**
     * Sends only the token. The success payload is the server message, or "success" when there is
     * none.
     */
    override suspend fun logout(token: String): ApiResult {
        return try {
            val res = api.logout(token)
            val user = res.body
            user.logJson()
            AppLogger.logger.log("logout body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        SuccessResult(user.message ?: user.status)
                    } else MessageError(APP_NAME, user.message ?: "Logout failed")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        }
        catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }


    override suspend fun scanCode(token: String?, scanCode: String): ApiResult {
        return try {

            // Without a token the code is treated as a web login code
            val res = if (token != null) api.scanCode(token, scanCode, 1, 3)
            else api.authenticateWebCode(scanCode, 3)

            val user = res.body
            user.logJson()
            AppLogger.logger.log("scanCode body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    // toItem converts the scan data when present. `scanData` is null whenever
                    // `data` is null.
                    val scanData = user.data?.toItem()
                    when {
                        user.status == "success" && scanData != null -> SuccessResult(scanData)
                        // A "success" status with no convertible data still succeeds: it returns a
                        // ScanData with all three fields null, plus the server message or an empty
                        // string.
                        user.status == "success" ->  SuccessResult(ScanData(null, null, null), user.message ?: "")
                        // A "warning" status currently yields the same MessageError as any other
                        // non-success status.
                        user.status == "warning" -> MessageError("Scan Failed", user.message ?: "Scan QR code failed")
                        else -> MessageError("Scan Failed", user.message ?: "Scan QR code failed")
                    }
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError("Scan Failed", "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError("Scan Failed", "No Internet")
        } catch (e: IOException) {
            MessageError("Scan Failed", "Server Not Responding")
        } catch (e: Exception) {
            MessageError("Scan Failed",  e.message.toString())
        }
    }


    /**
     * Sends the contact, amount and pin to the cash transfer endpoint. The success payload is the
     * server message, or "success".
     */
    override suspend fun transferCashWithCode(amount: Int, token: String, contact: String, pin: String): ApiResult {
        return try {

            val res = api.transferCash(token, contact, amount, pin, 1, 3)
            val user = res.body
            AppLogger.logger.log("transferCash: ${user?.message} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        SuccessResult(user.message ?: user.status)
                    } else MessageError(APP_NAME, user.message ?: "Cash transfer failed")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }


    /**
     * Sends the contact, amount and pin to the points transfer endpoint. It follows the same
     * result rules as transferCashWithCode, with its own fallback text.
     */
    override suspend fun transferPoint(amount: Int, token: String, contact: String, pin: String): ApiResult {
        return try {

            val res = api.transferPoints(token, contact, amount, pin, 1, 3)
            val user = res.body
            AppLogger.logger.log("transferPoint: ${user?.message} ")

            user.logJson()

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        SuccessResult(user.message ?: user.status)
                    } else MessageError(APP_NAME, user.message ?: "Point transfer failed")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }

    /**
     * showroomCode goes to updateMe after the two fixed numeric arguments, not next to birthDate.
     */
    override suspend fun updateBasicInfo(token: String, name: String, email: String, nid: String, address: String, birthDate: String, showroomCode: String): ApiResult {
        // All fields are sent as given, with no checks here. Empty strings reach the server
        // unchanged.
        return try {

            val res = api.updateMe(token, name, email, nid, address, birthDate, 1, 3, showroomCode)
            val user = res.body
            user.logJson()
            AppLogger.logger.log("updateBasicInfo body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        SuccessResult(user.message ?: user.status)
                    } else MessageError(APP_NAME, user.message ?: "Internal Error")
                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }


    override suspend fun updatePassword(token: String, oldPassword: String, newPassword: String): ApiResult {
        return try {

            // This request sends one fixed numeric argument after the passwords, where most other
            // calls here send two.
            val res = api.updatePassword(token, oldPassword, newPassword, 1)
            val user = res.body
            user.logJson()
            AppLogger.logger.log("updatePassword body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        SuccessResult(user.message ?: user.status)
                    } else MessageError(APP_NAME, user.message ?: "Internal Error")

                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }


    override suspend fun updateAvatar(token: String, imgUri: Uri): ApiResult {
        return try {

            // Builds the multipart image part by reading the Uri through `context`. If reading
            // throws an IOException, the catch below reports it as "Server Not Responding".
            val imgPart = createImagePartFromUri(imgUri, context)

            // Because this is a multipart request, the two fixed values are sent as plain request
            // bodies made with toRequestBody, with no media type.
            val res = api.updateProfileImage(token, imgPart, "1".toRequestBody(), "3".toRequestBody())
            val user = res.body
            user.logJson()
            AppLogger.logger.log("updatePassword body: ${user?.message}")

            return when {
                res.meta.isSuccessful && user != null -> {
                    if (user.status == "success") {
                        SuccessResult(user.message ?: user.status)
                    } else MessageError(APP_NAME, user.message ?: "Internal Error")

                }
                res.meta.code == 401 -> LoadingState
                else -> MessageError(APP_NAME, "Server Error")
            }
        } catch (e: UnknownHostException) {
            MessageError(APP_NAME, "No Internet")
        } catch (e: IOException) {
            MessageError(APP_NAME, "Server Not Responding")
        } catch (e: Exception) {
            MessageError(APP_NAME, e.message.toString())
        }
    }

}
