/*
 * Parcelable result of a scan: product name, points and transaction id.
 */
package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanData(
    val productName: String? = null,
    val point: Double? = null,
    val transactionId: String? = null
) : Parcelable
