/*
 * Parcelable banner or program entry; every field is nullable and defaults to null.
 */
package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProgramInfo(
    val image: String? = null,
    val bannerType: String? = null,
    val position: Int? = null,
    val url: String? = null,
    val content: String? = null
) : Parcelable
