/*
 * Holds a points summary read from JSON and made parcelable for passing between components.
 */
package app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The point figures are nullable Doubles, and firstTransaction stays a raw String with no date
 * parsing here.
 */
@Parcelize
data class TransReport(
    @SerializedName("point_earned") val pointEarned: Double?,
    @SerializedName("expired_point") val expiredPoint: Double?,
    @SerializedName("first_transaction") val firstTransaction: String?,
    @SerializedName("point_redeemed") val pointRedeemed: Double?,
    @SerializedName("balance_point") val balancePoint: Double?,
) : Parcelable
