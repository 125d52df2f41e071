/*
 * Parcelable lists of user types and vendors, both empty by default.
 */
package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegInfo(
    val userType: List<String> = listOf(),
    val vendorList: List<VendorInfo> = listOf()
) : Parcelable
