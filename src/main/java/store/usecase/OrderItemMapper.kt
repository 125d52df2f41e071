/*
 * Maps one order DTO item to its model through toOrderModel.
 */
package store.usecase

import app.network.dto.OrderDto

class OrderItemMapper {
    suspend operator fun invoke(dto: OrderDto.Data.OrderItem) = dto.toOrderModel()
}
