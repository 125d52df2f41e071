/*
 * Declares the HTTP endpoints of a backend as a Retrofit interface; Retrofit turns each annotated
 * method into a request. Every call is a suspend function returning a Response wrapper, so a
 * failing status code arrives as a value the caller must inspect rather than as a thrown
 * exception. Calls that take a token put it into the Authorization header exactly as given, so the
 * caller supplies the complete header value. Most calls also send version and vendor_id, as form
 * fields, multipart parts or query parameters depending on the method.
 */
package app.api

import app.model.RegistrationBody
import app.model.ShowRoomLocationResponse
import app.model.ShowRoomsModel
import app.model.ShowroomWiseTechnicianResponse
import app.model.TechnicianResponseModel
import app.network.dto.AuthInfoDto
import app.network.dto.CategoryDto
import app.network.dto.ChatInfoDto
import app.network.dto.CnStatusDto
import app.network.dto.ContactDto
import app.network.dto.ConversationInfoDto
import app.network.dto.HomeItemDto
import app.network.dto.OrderDto
import app.network.dto.OtpVerifyDto
import app.network.dto.PlaceOrderDto
import app.network.dto.PointByDateResponse
import app.network.dto.ProductDto
import app.network.dto.ProductInfoDto
import app.network.dto.ProgramDto
import app.network.dto.RegInfoDto
import app.network.dto.ResultDto
import app.network.dto.ScanResultDto
import app.network.dto.SendMsgDto
import app.network.dto.TransReportDto
import app.network.dto.TransactionDto
import app.network.dto.UserInfoDto
import app.network.dto.UserListDto
import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Query and Field names in the annotations are the server's keys and can differ from the Kotlin
 * parameter names, for example recipientPhone goes out as phone in sendMessage.
 */
interface ApiService {

    @POST("api/register")
    suspend fun register(
        @Body body: RegistrationBody
    ): Response<ResultDto>

    /**
     * This has no Authorization header, so it can be called before any token exists; the fields
     * are sent form-encoded in the body.
     */
    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("version") version: Int,
    ): Response<AuthInfoDto>

    @FormUrlEncoded
    @POST("api/update-password")
    suspend fun updatePassword(
        @Header("Authorization") token: String,
        @Field("old_password") oldPass: String,
        @Field("new_password") newPass: String,
        @Field("version") version: Int
    ): Response<ResultDto>

    /**
     * This shares its fields with verifyRegistrationOtp but posts to a different path, so picking
     * the wrong one reaches the other server flow; neither OTP check sends vendor_id, unlike
     * sendRegistrationOtp.
     */
    @FormUrlEncoded
    @POST("api/verify-otp")
    suspend fun verifyOtp(
        @Field("phone") phone: String,
        @Field("otp") otp: String,
        @Field("version") version: Int
    ): Response<OtpVerifyDto>

    @FormUrlEncoded
    @POST("api/verify-registration-otp")
    suspend fun verifyRegistrationOtp(
        @Field("phone") phone: String,
        @Field("otp") otp: String,
        @Field("version") version: Int,
    ): Response<OtpVerifyDto>

    @FormUrlEncoded
    @POST("api/send-registration-otp")
    suspend fun sendRegistrationOtp(
        @Field("phone") phone: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int,
    ): Response<ResultDto>

    /**
     * The user is identified by user_id and the otp rather than a token; password and
     * password_confirmation are sent separately, and this method does not compare them.
     */
    @FormUrlEncoded
    @POST("api/set-password")
    suspend fun setPassword(
        @Field("user_id") userId: Int,
        @Field("password") password: String,
        @Field("password_confirmation") confirmPassword: String,
        @Field("otp") otp: String,
        @Field("version") version: Int
    ): Response<ResultDto>

    /**
     * The POST carries only the header and no body fields, which is why it is not form-encoded.
     */
    @POST("api/logout")
    suspend fun logout(
        @Header("Authorization") token: String
    ): Response<ResultDto>

    @FormUrlEncoded
    @POST("api/request-password-reset")
    suspend fun requestPasswordReset(
        @Field("phone") phone: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int,
    ): Response<ResultDto>

    /**
     * date_of_birth goes out as birthDate's text, in whatever format the caller gives it;
     * nothing here checks it.
     */
    @FormUrlEncoded
    @POST("api/update-me")
    suspend fun updateMe(
        @Header("Authorization") token: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("nid") nid: String,
        @Field("address") address: String,
        @Field("date_of_birth") birthDate: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int,
        @Field("showroom_code") showRoomCode: String,
    ): Response<ResultDto>

    /**
     * The file part takes its part name from the MultipartBody.Part itself, since its annotation
     * gives none; version and vendor_id must be wrapped in RequestBody by the caller because
     * multipart parts are not plain ints.
     */
    @Multipart
    @POST("api/update-profile-image")
    suspend fun updateProfileImage(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part,
        @Part("version") version: RequestBody,
        @Part("vendor_id") vendorId: RequestBody,
    ): Response<ResultDto>

    @GET("api/me")
    suspend fun getMe(
        @Header("Authorization") token: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int,
    ): Response<UserInfoDto>

    /**
     * It is one of the few calls that send neither a token nor vendor_id.
     */
    @GET("api/vendor-user-list")
    suspend fun getVendorUserList(
        @Query("version") version: Int
    ): Response<RegInfoDto>

    /**
     * The amount is sent as a whole number.
     */
    @FormUrlEncoded
    @POST("api/cash-transfer/transfer-now")
    suspend fun transferCash(
        @Header("Authorization") token: String,
        @Field("phone") phone: String,
        @Field("amount") amount: Int,
        @Field("password") password: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int,
    ): Response<ResultDto>

    /**
     * Phone and amount travel in the query string of a GET, and no password is sent, unlike the
     * transfer calls.
     */
    @GET("api/cash-transfer/point-to-bdt")
    suspend fun convertPointsToBdt(
        @Header("Authorization") token: String,
        @Query("phone") phone: String,
        @Query("amount") amount: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ResultDto>

    /**
     * The key here is point in the singular, while transferPoints sends points; the server keys
     * must match exactly.
     */
    @FormUrlEncoded
    @POST("api/user-cn/submit")
    suspend fun submitPoints(
        @Header("Authorization") token: String,
        @Field("point") points: Int,
        @Field("password") password: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int
    ): Response<ResultDto>

    @GET("api/redeem-details")
    suspend fun getRedeemDetails(
        @Header("Authorization") token: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<TransReportDto>

    /**
     * This and the next two methods share one path and differ only in which filters go into the
     * query string: page only, page plus daterange, or transaction_id plus page.
     */
    @GET("api/point-history/all")
    suspend fun getPointHistory(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<TransactionDto>

    @GET("api/point-history/all")
    suspend fun getPointHistoryByDateRange(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("daterange") dateRange: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<TransactionDto>

    @GET("api/point-history/all")
    suspend fun getPointHistoryByTransaction(
        @Header("Authorization") token: String,
        @Query("transaction_id") transactionId: String,
        @Query("page") page: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<TransactionDto>

    /**
     * The key is daterange with no underscore, while getOrderList uses date_range.
     */
    @GET("api/user-cn/list")
    suspend fun getUserCnList(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("daterange") dateRange: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<CnStatusDto>

    /**
     * This is form-encoded with from_date and to_date and sends no version field.
     */
    @FormUrlEncoded
    @POST("api/total-point/by-date")
    suspend fun getTotalPointByDate(
        @Header("Authorization") token: String,
        @Field("from_date") fromDate: String,
        @Field("to_date") toDate: String,
        @Field("vendor_id") vendorId: Int
    ): Response<PointByDateResponse>

    @FormUrlEncoded
    @POST("api/point-transfer")
    suspend fun transferPoints(
        @Header("Authorization") token: String,
        @Field("recipient_phone") recipientPhone: String,
        @Field("points") points: Int,
        @Field("password") password: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int
    ): Response<ResultDto>

    /**
     * It needs only vendor_id and no token, while getAppButtons fetches buttons with a token.
     */
    @GET("api/customer-button-layout")
    suspend fun getCustomerButtonLayout(
        @Query("vendor_id") vendorId: Int
    ): Response<HomeItemDto>

    @GET("api/get-app-button")
    suspend fun getAppButtons(
        @Header("Authorization") token: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<HomeItemDto>

    @GET("api/all-banner")
    suspend fun getAllBanners(
        @Header("Authorization") token: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ProgramDto>

    @GET("api/category/list")
    suspend fun getCategoryList(
        @Header("Authorization") token: String,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<CategoryDto>

    @GET("api/category-product")
    suspend fun getCategoryProducts(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ProductDto>

    /**
     * The split Query annotations behave the same as single-line ones; the request becomes
     * api/category-product?category_id=…&page=…&version=…&vendor_id=…
     */
    @GET("api/category-product")
    suspend fun getCategoryProductsByCategory(
        @Header("Authorization") token: String,
        @Query(
            "category_id"
        ) categoryId: Int,
        @Query(
            "page"
        ) page: Int,
        @Query(
            "version"
        ) version: Int,
        @Query(
            "vendor_id"
        ) vendorId: Int
    ): Response<ProductDto>

    @GET("api/product-info")
    suspend fun getProductInfo(
        @Header("Authorization") token: String,
        @Query(
            "product_id"
        ) productId: Int,
        @Query(
            "version"
        ) version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ProductInfoDto>

    /**
     * The order object is serialized whole by the Retrofit converter into the request body rather
     * than sent as form fields.
     */
    @POST("api/place-order")
    suspend fun placeOrder(
        @Header("Authorization") token: String,
        @Body order: PlaceOrderDto
    ): Response<ResultDto>

    @FormUrlEncoded
    @POST("api/scan")
    suspend fun scanCode(
        @Header("Authorization") token: String,
        @Field("scan_code") code: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int,
    ): Response<ScanResultDto>

    /**
     * Unlike scanCode, this sends no token and no version, only the code and vendor_id.
     */
    @FormUrlEncoded
    @POST("api/web-code-authentication")
    suspend fun authenticateWebCode(
        @Field("scan_code") code: String,
        @Field("vendor_id") vendorId: Int,
    ): Response<ScanResultDto>

    /**
     * All three filters are non-null Strings, so each is always sent; an empty string still goes
     * out, as order_status= for example, whereas a null query value would be left out by Retrofit.
     */
    @GET("api/order-list")
    suspend fun getOrderList(
        @Header("Authorization") token: String,
        @Query(
            "order_status"
        ) status: String,
        @Query(
            "order_id"
        ) orderId: String,
        @Query(
            "date_range"
        ) dateRange: String,
        @Query("page") page: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<OrderDto>

    /**
     * It needs no token, only vendor_id.
     */
    @GET("api/showroom/index")
    suspend fun getShowrooms(
        @Query("vendor_id") vendorId: Int
    ): Response<ShowRoomsModel>

    /**
     * searchBy is nullable, and Retrofit omits a null query value: page=1, perPage=20,
     * searchBy=null gives ?page=1&per_page=20. This call sends no vendor_id or version.
     */
    @GET("api/technician/list-all")
    suspend fun getAllTechnicians(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("search_by") searchBy: String?
    ): Response<TechnicianResponseModel>

    /**
     * The coordinates are written into the form as their decimal text, so 23.8 goes out as
     * latitude=23.8.
     */
    @FormUrlEncoded
    @POST("api/showroom/location-wise-showroom")
    suspend fun getShowroomsByLocation(
        @Field("latitude") lat: Double,
        @Field("longitude") lng: Double,
        @Field("vendor_id") vendorId: Int
    ): Response<ShowRoomLocationResponse>

    /**
     * showroom_code is an Int here, while updateMe sends a key of the same name as a String.
     */
    @GET("api/technician/list-showroom-wise")
    suspend fun getShowroomTechnicians(
        @Query("showroom_code") showroomCode: Int
    ): Response<ShowroomWiseTechnicianResponse>

    @FormUrlEncoded
    @POST("api/send-message")
    suspend fun sendMessage(
        @Header("Authorization") token: String,
        @Field("phone") recipientPhone: String,
        @Field("message") message: String,
        @Field("version") version: Int,
        @Field("vendor_id") vendorId: Int
    ): Response<SendMsgDto>

    @GET("api/chat-list")
    suspend fun getChatList(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ChatInfoDto>

    /**
     * thread_id selects the conversation, and page walks through its messages.
     */
    @GET("api/messages")
    suspend fun getMessages(
        @Header("Authorization") token: String,
        @Query(
            "thread_id"
        ) threadId: Int,
        @Query("page") page: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ConversationInfoDto>

    /**
     * The DELETE carries its arguments in the query string and has no body.
     */
    @DELETE("api/delete-message")
    suspend fun deleteMessage(
        @Header("Authorization") token: String,
        @Query("message_id") messageId: Int,
        @Query("version") version: Int,
        @Query("vendor_id") vendorId: Int
    ): Response<ResultDto>

    @GET("api/user-list")
    suspend fun getUserList(
        @Header("Authorization") token: String,
        @Query("phone") phone: String,
        @Query(
            "page"
        ) page: Int,
        @Query(
            "version"
        ) version: Int,
        @Query(
            "vendor_id"
        ) vendorId: Int,
    ): Response<UserListDto>

    /**
     * The body is serialized from ContactsBody, so the keys come from its SerializedName
     * annotations.
     */
    @POST("api/contact-filter")
    suspend fun filterContacts(
        @Header("Authorization") token: String,
        @Body body: ContactsBody
    ): Response<ContactDto>

    /**
     * Built with only the list, this sends version 1 and vendor_id 3 from the defaults. The two
     * private values are still serialized because the serializer reads fields, but Kotlin code
     * outside cannot read them.
     */
    data class ContactsBody(
        @SerializedName("data") val contactList: List<String>,
        @SerializedName("version") private val version: Int = 1,
        @SerializedName("vendor_id") private val vendorId: Int = 3
    )
}
