// Stand-in for the app's remote API, for local runs and tests: the HTTP server and its endpoints.
package com.ralnonor.bizli.stub

import com.google.gson.JsonArray
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant

/**
 * Serves the app's API on 127.0.0.1 from state that starts as the seed. Rule breaks answer HTTP 200
 * with status "error" (or "warning" for a spent code) and a message, as the app shows only those;
 * a missing, unknown or expired token answers 401, a malformed request 400.
 */
class ApiStub(private val seed: Seed, port: Int = 0) {
    private class Reply(val code: Int, val bytes: ByteArray, val contentType: String = "application/json; charset=utf-8")

    private enum class Purpose { RESET, REGISTRATION }

    /** userId is set once the code is verified: the account to reset, or the id kept for a new one. */
    private class Otp(val code: String, val purpose: Purpose, var userId: Int? = null)

    private class Session(val userId: Int, val expiresAt: Instant)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int = server.address.port
    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"
    private val random = SecureRandom()
    private val otps = mutableMapOf<String, Otp>()
    private val sessions = mutableMapOf<String, Session>()
    private val files = mutableMapOf<String, Upload>()
    private var nextUserId = (seed.users.maxOfOrNull { it.id } ?: 0) + 1
    private var nextTransaction = 1
    private val directory = ShowroomDirectory(seed)
    private val store = StoreApi(seed)
    private val chat = ChatApi(seed)
    private val home = HomeApi(seed)

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The OTP outstanding for the phone, as "sent" by SMS, or null when there is none. */
    fun lastOtp(phone: String): String? = synchronized(this) { otps[phone]?.code }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val request = Request.read(exchange)
            synchronized(this) { dispatch(request) }
        } catch (e: BadRequest) {
            answer(400, "error", e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            answer(500, "error", "Internal server error.")
        }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.code, reply.bytes.size.toLong())
        exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun dispatch(req: Request): Reply {
        val vendorId = req.param("vendor_id")
        if (vendorId != null && vendorId.toIntOrNull() != seed.vendor.id) return failure("Unknown vendor.")
        return when ("${req.method} ${req.path}") {
            "POST api/login" -> login(req)
            "GET api/me" -> signedIn(req)?.let { success("Profile.", profile(it)) } ?: unauthorized()
            "POST api/logout" -> logout(req)
            "POST api/request-password-reset" -> requestPasswordReset(req)
            "POST api/send-registration-otp" -> sendRegistrationOtp(req)
            "POST api/verify-otp" -> verifyOtp(req)
            "POST api/verify-registration-otp" -> verifyRegistrationOtp(req)
            "POST api/set-password" -> setPassword(req)
            "POST api/register" -> register(req)
            "GET api/vendor-user-list" ->
                success("User types and vendors.", mapOf("user-type" to seed.userTypes, "vendor-list" to vendorList()))
            "GET api/showroom/index" -> success("Showrooms.", seed.showrooms)
            "POST api/showroom/location-wise-showroom" -> success("Nearby showrooms.", directory.nearest(req))
            "GET api/technician/list-showroom-wise" -> directory.ofShowroom(req)?.let { success("Technicians.", it) } ?: failure("Unknown showroom.")
            "GET api/technician/list-all" -> success("Technicians.", directory.page(req))
            "GET api/get-app-button" -> signedIn(req)?.let { success("Buttons.", buttonsFor(it.type)) } ?: unauthorized()
            "GET api/customer-button-layout" -> success("Buttons.", buttonsFor(GUEST))
            "GET api/all-banner" ->
                signedIn(req)?.let { success("Banners.", seed.banners.sortedBy { it.position }) } ?: unauthorized()
            "POST api/scan" -> scan(req)
            "POST api/web-code-authentication" -> webCodeAuthentication(req)
            "POST api/update-me" -> updateMe(req)
            "POST api/update-password" -> updatePassword(req)
            "POST api/update-profile-image" -> updateProfileImage(req)
            "GET api/category/list" -> signedIn(req)?.let { reply(store.categories()) } ?: unauthorized()
            "GET api/category-product" -> signedIn(req)?.let { reply(store.products(req)) } ?: unauthorized()
            "GET api/product-info" -> signedIn(req)?.let { reply(store.productInfo(req)) } ?: unauthorized()
            "POST api/place-order" -> signedIn(req)?.let { reply(store.placeOrder(req, it)) } ?: unauthorized()
            "GET api/order-list" -> signedIn(req)?.let { reply(store.orders(req, it)) } ?: unauthorized()
            "GET api/chat-list" -> signedIn(req)?.let { reply(chat.chatList(req, it)) } ?: unauthorized()
            "GET api/messages" -> signedIn(req)?.let { reply(chat.messages(req, it)) } ?: unauthorized()
            "POST api/send-message" -> signedIn(req)?.let { reply(chat.send(req, it)) } ?: unauthorized()
            "DELETE api/delete-message" -> signedIn(req)?.let { reply(chat.delete(req, it)) } ?: unauthorized()
            "GET api/user-list" -> signedIn(req)?.let { reply(chat.users(req)) } ?: unauthorized()
            "POST api/contact-filter" -> signedIn(req)?.let { reply(chat.contactFilter(req)) } ?: unauthorized()
            "POST api/point-transfer" -> signedIn(req)?.let { reply(home.pointTransfer(req, it)) } ?: unauthorized()
            "GET api/cash-transfer/point-to-bdt" -> signedIn(req)?.let { reply(home.pointToBdt(req, it)) } ?: unauthorized()
            "POST api/cash-transfer/transfer-now" -> signedIn(req)?.let { reply(home.cashTransfer(req, it)) } ?: unauthorized()
            "GET api/point-history/all" -> signedIn(req)?.let { reply(home.pointHistory(req, it)) } ?: unauthorized()
            "POST api/total-point/by-date" -> signedIn(req)?.let { reply(home.totalByDate(req, it)) } ?: unauthorized()
            "GET api/redeem-details" -> signedIn(req)?.let { reply(home.redeemDetails(it)) } ?: unauthorized()
            "POST api/user-cn/submit" -> signedIn(req)?.let { reply(home.cnSubmit(req, it)) } ?: unauthorized()
            "GET api/user-cn/list" -> signedIn(req)?.let { reply(home.cnList(req, it)) } ?: unauthorized()
            else -> files[req.path.removePrefix(FILES)].takeIf { req.method == "GET" && req.path.startsWith(FILES) }
                ?.let { Reply(200, it.bytes, it.contentType) } ?: answer(404, "error", "Not found.")
        }
    }

    private fun login(req: Request): Reply {
        val user = userByPhone(req.require("phone"))
        if (user == null || user.pin != req.require("password")) return failure("The phone number or PIN is incorrect.")
        if (!user.isActive) return failure("This account is inactive.")
        val token = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        sessions[token] = Session(user.id, Instant.now().plusSeconds(TOKEN_SECONDS))
        val tokenInfo = mapOf("access_token" to token, "expires_in" to TOKEN_SECONDS, "token_type" to "Bearer")
        return success("Logged in.", mapOf("token" to tokenInfo, "user_info" to profile(user), "vendor_list" to vendorList()))
    }

    private fun logout(req: Request): Reply {
        val token = tokenOf(req) ?: return unauthorized()
        sessions.remove(token)
        return success("Logged out.")
    }

    private fun requestPasswordReset(req: Request): Reply {
        val phone = req.require("phone")
        if (userByPhone(phone) == null) return failure("No account uses this phone number.")
        return sendOtp(phone, Purpose.RESET)
    }

    private fun sendRegistrationOtp(req: Request): Reply {
        val phone = req.require("phone")
        if (!PHONE.matches(phone)) return failure("The phone number must have 11 digits and start with 01.")
        if (userByPhone(phone) != null) return failure("This phone number is already registered.")
        return sendOtp(phone, Purpose.REGISTRATION)
    }

    private fun verifyOtp(req: Request): Reply {
        val phone = req.require("phone")
        val user = userByPhone(phone) ?: return failure("No account uses this phone number.")
        val otp = otpFor(phone, req.require("otp"), Purpose.RESET) ?: return failure("The OTP is invalid.")
        otp.userId = user.id
        return success("OTP verified.", mapOf("user_id" to user.id))
    }

    private fun verifyRegistrationOtp(req: Request): Reply {
        val otp = otpFor(req.require("phone"), req.require("otp"), Purpose.REGISTRATION)
            ?: return failure("The OTP is invalid.")
        val userId = otp.userId ?: nextUserId++
        otp.userId = userId
        return success("OTP verified.", mapOf("user_id" to userId))
    }

    private fun setPassword(req: Request): Reply {
        val user = userById(req.requireInt("user_id")) ?: return failure("No such user.")
        val otp = otpFor(user.phone, req.require("otp"), Purpose.RESET)
        if (otp?.userId != user.id) return failure("The OTP is invalid.")
        val pin = req.require("password")
        if (pin != req.require("password_confirmation")) return failure("The PIN confirmation does not match.")
        if (!isPin(pin)) return failure(PIN_RULE)
        user.pin = pin
        otps.remove(user.phone)
        return success("The PIN has been set.")
    }

    /** The body is RegistrationBody as JSON: vendor_id is a list, rePassword keeps its field name. */
    private fun register(req: Request): Reply {
        val body = req.body ?: throw BadRequest("A JSON body is required.")
        val vendors = (body.get("vendor_id") as? JsonArray)
            ?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString?.toIntOrNull() }.orEmpty()
        if (seed.vendor.id !in vendors) return failure("Unknown vendor.")
        val phone = req.require("phone")
        val userId = otps[phone]?.takeIf { it.purpose == Purpose.REGISTRATION }?.userId
            ?: return failure("The phone number has not been verified.")
        if (userByPhone(phone) != null) return failure("This phone number is already registered.")
        val type = req.require("user_type")
        if (type !in seed.userTypes) return failure("Unknown user type.")
        val pin = req.require("password")
        if (!isPin(pin)) return failure(PIN_RULE)
        if (req.param("rePassword").let { it != null && it != pin }) return failure("The PIN confirmation does not match.")
        val showroomCode = req.param("showroom_code")?.ifEmpty { null }
        if (isUnknownShowroom(showroomCode)) return failure("Unknown showroom.")
        val name = req.require("name")
        val nid = req.require("nid")
        seed.users += User(userId, name, phone, pin, type, 0.0, null, nid, null, null, req.param("date_of_birth"), showroomCode, true)
        otps.remove(phone)
        return success("Registration successful.")
    }

    private fun scan(req: Request): Reply {
        val user = signedIn(req) ?: return unauthorized()
        val code = codeOf(req.require("scan_code")) ?: return failure("This code is not valid.")
        if (code.transactionId != null) return warning("This code has already been used.")
        val transactionId = "TX%06d".format(nextTransaction++)
        code.transactionId = transactionId
        user.point += code.point
        home.recordScan(user, code.productName, code.point, transactionId)
        val data = mapOf("product_name" to code.productName, "point" to code.point, "transaction_id" to transactionId)
        return success("${code.point} points added.", data)
    }

    /** A guest's check that a code is genuine and unspent; it neither spends the code nor adds points. */
    private fun webCodeAuthentication(req: Request): Reply {
        val code = codeOf(req.require("scan_code")) ?: return failure("This code is not genuine.")
        if (code.transactionId != null) return warning("This code has already been used.")
        return success("This code is genuine.", mapOf("product_name" to code.productName, "point" to code.point))
    }

    /** Fields sent replace the stored ones (an empty one clears it); fields left out stay. */
    private fun updateMe(req: Request): Reply {
        val user = signedIn(req) ?: return unauthorized()
        val name = req.require("name")
        fun field(key: String, current: String?) = if (key in req.params) req.params.getValue(key).ifEmpty { null } else current
        val showroomCode = field("showroom_code", user.showroomCode)
        if (isUnknownShowroom(showroomCode)) return failure("Unknown showroom.")
        user.name = name
        user.email = field("email", user.email)
        user.nid = field("nid", user.nid)
        user.address = field("address", user.address)
        user.dateOfBirth = field("date_of_birth", user.dateOfBirth)
        user.showroomCode = showroomCode
        return success("Profile updated.")
    }

    private fun updatePassword(req: Request): Reply {
        val user = signedIn(req) ?: return unauthorized()
        if (req.require("old_password") != user.pin) return failure("The old PIN is incorrect.")
        val pin = req.require("new_password")
        if (!isPin(pin)) return failure(PIN_RULE)
        user.pin = pin
        return success("The PIN has been changed.")
    }

    /** Keeps the "image" part and serves it back by GET at files/<name>; the user's image becomes that URL. */
    private fun updateProfileImage(req: Request): Reply {
        val user = signedIn(req) ?: return unauthorized()
        val upload = req.files["image"] ?: throw BadRequest("The image field is required.")
        if (!upload.contentType.startsWith("image/") || upload.bytes.isEmpty()) return failure("The file must be an image.")
        val name = "avatar-${user.id}-${files.size + 1}"
        files[name] = upload
        val url = "$baseUrl$FILES$name"
        user.image = url
        return success("Profile image updated.", url)
    }

    private fun sendOtp(phone: String, purpose: Purpose): Reply {
        val code = "%06d".format(random.nextInt(1_000_000))
        otps[phone] = Otp(code, purpose)
        // The OTP is only printed to this process's output, where the app's API delivers it to the
        // phone by SMS, so a run reads the code from the console or through lastOtp.
        println("SMS to $phone: your verification code is $code")
        return success("OTP has been sent.")
    }

    private fun otpFor(phone: String, code: String, purpose: Purpose): Otp? =
        otps[phone]?.takeIf { it.purpose == purpose && it.code == code }

    /** The app sends the header as "Bearer " followed by the access_token that login gave. */
    private fun tokenOf(req: Request): String? {
        val token = req.authorization?.takeIf { it.startsWith(BEARER) }?.removePrefix(BEARER) ?: return null
        val session = sessions[token] ?: return null
        if (session.expiresAt.isBefore(Instant.now())) {
            sessions.remove(token)
            return null
        }
        return token
    }

    private fun signedIn(req: Request): User? = tokenOf(req)?.let { userById(sessions.getValue(it).userId) }

    private fun userByPhone(phone: String) = seed.users.find { it.phone == phone }

    private fun userById(id: Int) = seed.users.find { it.id == id }

    private fun codeOf(code: String) = seed.codes.find { it.code == code }

    private fun isUnknownShowroom(code: String?) = code != null && seed.showrooms.none { it.code == code }

    private fun buttonsFor(userType: String) = seed.buttons.mapNotNull { it.visibleTo(userType) }

    private fun vendorList() = listOf(mapOf("id" to seed.vendor.id, "name" to seed.vendor.name))

    private fun profile(user: User) = mapOf(
        "id" to user.id,
        "is_active" to user.isActive,
        "name" to user.name,
        "phone" to user.phone,
        "image" to user.image,
        "email" to user.email,
        "nid" to user.nid,
        "address" to user.address,
        "type" to user.type,
        "point" to user.point,
        "date_of_birth" to user.dateOfBirth,
        "showroom_code" to user.showroomCode,
        "vendor_info" to with(seed.vendor) {
            mapOf("vendor_id" to id, "vendor_name" to name, "phone" to phone, "vendor_email" to email, "vendor_logo" to logo)
        },
    )

    private fun answer(code: Int, status: String, message: String?, data: Any? = null) =
        Reply(code, json.toJson(mapOf("status" to status, "message" to message, "data" to data)).toByteArray())

    private fun success(message: String, data: Any? = null) = answer(200, "success", message, data)

    private fun reply(a: Answer) = if (a.ok) success(a.message, a.data) else failure(a.message)

    private fun failure(message: String) = answer(200, "error", message)

    private fun warning(message: String) = answer(200, "warning", message)

    private fun unauthorized() = answer(401, "error", "Unauthenticated.")

    companion object {
        private const val BEARER = "Bearer "
        private const val TOKEN_SECONDS = 86_400L
        private const val GUEST = "guest"
        private const val FILES = "files/"
        private const val PIN_RULE = "The PIN must have at least 4 digits."
        private val PHONE = Regex("01\\d{9}")

        private fun isPin(pin: String) = pin.length >= 4 && pin.all { it.isDigit() }

        /** Loads seed.json from the class path and starts serving; port 0 takes a free port. */
        fun start(port: Int = 0): ApiStub = ApiStub(Seed.load(), port)

        @JvmStatic
        fun main(args: Array<String>) {
            val port = System.getProperty("stub.port") ?: System.getenv("STUB_PORT") ?: "8080"
            val stub = start(port.toInt())
            println("API stand-in listening on ${stub.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
