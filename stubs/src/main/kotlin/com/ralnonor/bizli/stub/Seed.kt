// Stand-in for the app's remote API, for local runs and tests: the seed data and the state it starts.
package com.ralnonor.bizli.stub

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Property names map to JSON by snake_case, both in seed.json and in answers. */
val json: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

class Vendor(val id: Int, val name: String, val phone: String, val email: String, val logo: String)

class User(
    val id: Int,
    var name: String,
    val phone: String,
    var pin: String,
    val type: String,
    var point: Double,
    var email: String?,
    var nid: String?,
    var address: String?,
    var image: String?,
    var dateOfBirth: String?,
    var showroomCode: String?,
    val isActive: Boolean,
)

class Showroom(
    val id: Int,
    val code: String,
    val showroomName: String,
    val managerPhone: String,
    val managerEmail: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
)

/** A home button; it and its sub-blocks show only to the user types listed in allowedUserType. */
data class Button(
    val key: String,
    val displayName: String,
    val icon: String,
    val iconType: String,
    val link: String?,
    val status: Boolean,
    val allowedUserType: List<String>,
    val subBlock: List<Button>?,
) {
    fun visibleTo(type: String): Button? =
        if (type in allowedUserType) copy(subBlock = subBlock?.mapNotNull { it.visibleTo(type) }) else null
}

class Banner(val image: String?, val bannerType: String, val position: Int, val url: String?, val content: String?)

/** A product code; transactionId is set when a signed-in user redeems it, after which it is spent. */
class Code(val code: String, val productName: String, val point: Double, var transactionId: String?)

class Seed(
    val vendor: Vendor,
    val userTypes: List<String>,
    val users: MutableList<User>,
    val showrooms: List<Showroom>,
    val technicians: List<Technician>,
    val buttons: List<Button>,
    val banners: List<Banner>,
    val codes: List<Code>,
    val categories: List<Category>,
    val products: List<Product>,
    val orders: MutableList<Order>,
    val threads: MutableList<ChatThread>,
    val messages: MutableList<ChatMessage>,
    /** Taka paid for one point in a cash transfer (api/cash-transfer). */
    val takaPerPoint: Double,
    val pointHistory: MutableList<HistoryRow>,
    val cnRequests: MutableList<CnRequest>,
) {
    companion object {
        fun load(resource: String = "/seed.json"): Seed {
            val stream = Seed::class.java.getResourceAsStream(resource) ?: error("$resource is not on the class path")
            return stream.reader().use { json.fromJson(it, Seed::class.java) }
        }
    }
}
