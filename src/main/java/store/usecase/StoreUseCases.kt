/*
 * Bundles the store use cases into one value; the four cart entries all share the type
 * CartListUseCase.
 */
package store.usecase

data class StoreUseCases(
    val placeOrder: PlaceOrderUseCase,
    val getProductInfo: ProductInfoUseCase,
    val getProductList: ProductListUseCase,
    val getOrderList: OrderListUseCase,
    val getCategoryList: CategoryListUseCase,
    val getCartList: CartListUseCase,
    val addCartItem: CartListUseCase,
    val deleteCartItem: CartListUseCase,
    val removeAllData: CartListUseCase
)
