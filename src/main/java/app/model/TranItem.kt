/*
 * Holds one transaction entry read from JSON by Gson, with each property bound to its snake_case
 * key through @SerializedName. The record is parcelable, so it can be passed between Android
 * components.
 */
package app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable with no default, so callers must null-check each one. amount is an
 * Int while totalPoints is a Double, so they are not interchangeable.
 */
@Parcelize
data class TranItem(
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("total_points") val totalPoints: Double?,
    @SerializedName("amount") val amount: Int?,
    @SerializedName("id") val id: Int?,
    @SerializedName("transaction_type") val transactionType: String?,
    @SerializedName("transaction_id") val transactionId: String?,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("created_at") val createdAt: String?,

    @SerializedName("from_user_name") val fromUserName: String?,
    @SerializedName("to_user_name") val toUserName: String?,
    @SerializedName("from_user_phone") val fromUserPhone: String?,
    @SerializedName("to_user_phone") val toUserPhone: String?,

    ):
    Parcelable
