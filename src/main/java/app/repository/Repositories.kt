/*
 * Declares the contracts of the data layer: sign-in calls, account and points calls together with
 * the locally stored notifications, chat calls, and a store type with no members. Every network
 * member is a suspend function that returns ApiResult, so it must be called from a coroutine and
 * its outcome read from that result. Most calls take the session token as plain text; the sign-in
 * calls take none.
 */
package app.repository

import android.net.Uri
import app.media.ApiResult
import dao.NotificationDao

/** The server calls behind sign-in, OTP and registration. */
interface AuthRepository {
    suspend fun submitOtp(phone: String, type: String): ApiResult
    suspend fun login(phone: String, password: String): ApiResult
    /**
     * The account is named by a numeric userId here, while the other sign-in calls name it by
     * phone.
     */
    suspend fun resetPassword(userId: Int, password: String, confirmPassword: String, otp: String): ApiResult
    suspend fun fetchUserId(phone: String, otp: String, userType: String): ApiResult
}

/** The account, points and home server calls, and the stored notifications. */
interface PaymentRepository {
    /**
     * This is the only non-suspending member: a local DAO handed out next to the network calls.
     */
    val notificationDao: NotificationDao
    suspend fun submitPoints(amount: Int, token: String, pin: String): ApiResult
    suspend fun convertPointsToBdt(amount: Int, token: String, contact: String): ApiResult
    /**
     * getHomeItemList and scanCode are the only calls here that accept a null token;
     * fetchShowrooms takes no token at all.
     */
    suspend fun getHomeItemList(token: String?): ApiResult
    suspend fun getProgramList(token: String): ApiResult
    suspend fun getSecondaryUserInfo(token: String, phone: String): ApiResult
    suspend fun fetchShowrooms(): ApiResult
    suspend fun getTransactionReport(token: String): ApiResult
    suspend fun getUserInfo(token: String): ApiResult
    suspend fun getValidUserContacts(token: String, contacts: ArrayList<Any>): ApiResult
    suspend fun logout(token: String): ApiResult
    suspend fun scanCode(token: String?, scanCode: String): ApiResult
    suspend fun transferCashWithCode(amount: Int, token: String, contact: String, pin: String): ApiResult
    suspend fun transferPoint(amount: Int, token: String, contact: String, pin: String): ApiResult
    suspend fun updateBasicInfo(token: String, name: String, email: String, nid: String, address: String, birthDate: String, showroomCode: String): ApiResult
    suspend fun updatePassword(token: String, oldPassword: String, newPassword: String): ApiResult
    suspend fun updateAvatar(token: String, imgUri: Uri): ApiResult
}

/** The chat server calls. */
interface MessageRepository {
    suspend fun deleteMessage(token: String, messageId: Int): ApiResult
    suspend fun searchUser(token: String, query: String): ApiResult
    suspend fun sendMessage(token: String, phoneNo: String, message: String): ApiResult
}

/** The store's server calls. */
interface ShopDataSource
