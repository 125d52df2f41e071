/*
 * Gson maps a list of home entries, and each entry can hold nested sub_block entries of the same
 * shape. toModel copies an entry's own fields into a HomeItem and converts its children by a JSON
 * round trip.
 */
package app.network.dto

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.model.HomeItem

data class HomeItemDto(

    @SerializedName("data")
    val data: List<Data>?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("message")
    val message: String?
) {

    data class Data(

        @SerializedName("allowed_user_type")
        val allowedUserType: List<String>?,

        @SerializedName("display_name")
        val displayName: String?,

        @SerializedName("icon")
        val icon: String?,

        @SerializedName("icon_type")
        val iconType: String?,

        @SerializedName("key")
        val key: String?,

        @SerializedName("status")
        val status: Boolean?,

        @SerializedName("link")
        val link: String?,

        @SerializedName("sub_block")
        val subBlock: List<Data>?
    ) {

        /**
         * The round trip writes Data's serialized keys, such as display_name and sub_block, so it
         * fills only the HomeItem fields whose JSON names match those keys. A null subBlock gives
         * a null child.
         */
        fun toModel() = HomeItem(
            allowedUserType = allowedUserType,
            displayName = displayName,
            iconType = iconType,
            icon = icon,
            key = key,
            status = status,
            link = link,
            // Sub-blocks are converted by writing each one to JSON and reading it back as the model
            child = subBlock?.map { Gson().fromJson(Gson().toJson(it), HomeItem::class.java) }
        )
    }
}
