/*
 * Maps a category-list response into CategoryInfo models. Each CategoryChildren is copied field by
 * field. Its direct children are converted differently: each is written to JSON and that text is
 * read back as CategoryInfo. The child conversion therefore depends on the two types sharing JSON
 * field names.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.CategoryInfo
import json.JsonParser

data class CategoryDto(
    @SerializedName("data")
    val data: List<CategoryChildren>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("status")
    val status: String?
) {
    /**
     * This is a recursive node whose children are the same type, so a tree of any depth parses
     * from nested JSON arrays.
     */
    data class CategoryChildren(
        @SerializedName("children")
        val children: List<CategoryChildren>?,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("expiry_days")
        val expiryDays: Int?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("is_active")
        val isActive: Int?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("parent_id")
        val parentId: Int?,
        @SerializedName("point")
        val point: Int?,
        @SerializedName("updated_at")
        val updatedAt: String?,
        @SerializedName("vendor_id")
        val vendorId: Int?
    ) {
        fun toCategory(): CategoryInfo {
            // Null children stay null, and an empty list maps to an empty list. Each child is
            // converted on its own, using fresh JsonParser instances.
            val children = this.children
                ?.map {
                    val jsonText = JsonParser().toJson(it)
                    JsonParser().fromJson(CategoryInfo::class.java, jsonText)
                }

            // createdAt and updatedAt are not passed here, so this model does not get them from
            // this node.
            return CategoryInfo(
                children = children,
                expiryDays = expiryDays,
                id = id,
                image = image,
                isActive = isActive,
                name = name,
                parentId = parentId,
                point = point,
                vendorId = vendorId,
                // last constructor flag is always passed as false
                false
            )
        }
    }
}
