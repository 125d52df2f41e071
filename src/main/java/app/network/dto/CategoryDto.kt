package app.network.dto

import annotations.JsonField
import app.model.CategoryInfo
import json.JsonParser

data class CategoryDto(
    @JsonField("data")
    val data: List<CategoryChildren>?,
    @JsonField("message")
    val message: String?,
    @JsonField("status")
    val status: String?
) {
    data class CategoryChildren(
        @JsonField("children")
        val children: List<CategoryChildren>?,
        @JsonField("created_at")
        val createdAt: String?,
        @JsonField("expiry_days")
        val expiryDays: Int?,
        @JsonField("id")
        val id: Int?,
        @JsonField("image")
        val image: String?,
        @JsonField("is_active")
        val isActive: Int?,
        @JsonField("name")
        val name: String?,
        @JsonField("parent_id")
        val parentId: Int?,
        @JsonField("point")
        val point: Int?,
        @JsonField("updated_at")
        val updatedAt: String?,
        @JsonField("vendor_id")
        val vendorId: Int?
    ) {
        fun toCategory(): CategoryInfo {
            // Null children stays null and an empty list stays empty. createdAt and updatedAt are
            // not carried into CategoryInfo.
            val children = this.children
                ?.map {
                    // Each child is round-tripped through JSON into CategoryInfo. This depends on
                    // CategoryInfo accepting the same JSON keys as CategoryChildren, and
                    // grandchildren travel inside the text.
                    val jsonText = JsonParser().toJson(it)
                    JsonParser().fromJson(CategoryInfo::class.java, jsonText)
                }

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
