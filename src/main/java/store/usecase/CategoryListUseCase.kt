/*
 * Loads the category list through the repository after a Bearer token check, and maps each child
 * DTO with toCategory into a new SuccessResult. A missing token or a failed call comes back as a
 * MessageError instead.
 */
package store.usecase

import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.network.dto.CategoryDto
import app.api.calls.ShopRepository

class CategoryListUseCase(private val repo: ShopRepository) {
    suspend fun fetchCategories(token: String?): ApiResult {
        // A null token, or one without the Bearer prefix, stops here and the repository is never
        // called.
        if (token == null || !token.startsWith("Bearer ")) {
            return MessageError("Unauthorized", 0)
        }

        val apiResult = repo.getCategoryList(token)

        return if (apiResult is SuccessResult) {
            val children = apiResult.data as Iterable<CategoryDto.CategoryChildren>
            val categoryList = children.map { it.toCategory() }

            SuccessResult(categoryList)
        } else {
            MessageError(apiResult.error.toString(), 0)
        }
    }
}
