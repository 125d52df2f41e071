package app.network.dto

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as b_2
import app.model.HomeItem

data class HomeItemDto(

    @b_2("data")
    val data: List<Data>?,

    @b_2("status")
    val status: String?,

    @b_2("message")
    val message: String?
) {

    /**
     * Data is recursive: subBlock holds further entries of this same shape, nested to any depth.
     */
    data class Data(

        @b_2("allowed_user_type")
        val allowedUserType: List<String>?,

        @b_2("display_name")
        val displayName: String?,

        @b_2("icon")
        val icon: String?,

        @b_2("icon_type")
        val iconType: String?,

        @b_2("key")
        val key: String?,

        @b_2("status")
        val status: Boolean?,

        @b_2("link")
        val link: String?,

        @b_2("sub_block")
        val subBlock: List<Data>?
    ) {

        /**
         * A null subBlock stays null and an empty list stays empty; only the top level is mapped
         * by hand, field by field.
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
