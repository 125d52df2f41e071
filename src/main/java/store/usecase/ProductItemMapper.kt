/*
 * Maps one product list DTO item to its model through toProductModel.
 */
package store.usecase

import app.network.dto.ProductDto

class ProductItemMapper {
    suspend operator fun invoke(dto: ProductDto.Data.ProductItem) = dto.toProductModel()
}
