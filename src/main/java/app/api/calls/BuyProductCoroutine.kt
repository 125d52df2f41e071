/*
 * Places an order for the given products and reports the outcome by emitting an ApiResult into the
 * calling flow instead of returning it. Each ProductInfo becomes a line of the request body, which
 * is posted with the token through the repository's api. The transport result and the body's
 * status then select SuccessResult, MessageError or LoadingState.
 */
package app.api.calls

import app.api.*
import app.util.AppLogger
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.logJson
import app.model.ProductInfo
import app.network.dto.PlaceOrderDto
import app.network.dto.PlaceOrderDto.PlaceOrderProduct
import app.network.dto.ResultDto
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector

/** this function use FlowCollector extension function of coroutine flow */
suspend fun FlowCollector<ApiResult>.buyProduct(
    products: Array<ProductInfo>,
    shop: ShopRepository,
    token: String,
) {
    try {
        val productsRequest = PlaceOrderDto()
        // Each product adds one line of id and quantity, so a repeated id is sent as separate
        // lines, and an empty array adds none.
        products.forEach {
            productsRequest.products.add(PlaceOrderProduct(it.productId, it.quantity))
        }
        val response = shop.api.placeOrder(token, productsRequest)
        val result: ResultDto? = response.data
        AppLogger.logger.log("buyProduct : " + response.data + " : " + products.size + " ")
        result.logJson()

        // A successful call whose body is null falls to the else branch and ends as "Server
        // Error".
        if (response.meta.isSuccessful && result != null) {
            if (result.status == "success") {

                // The cart is left alone here: a "buy now" order is not the cart, and a cart order
                // is cleared by its screen on success.
                emit(
                    SuccessResult(
                        data = result.message ?: result.status
                    )
                )
            } else {
                emit(MessageError(result.message ?: "No Product Found"))
            }
        } else {
            // A 401 emits LoadingState rather than an error text.
            if (response.meta.code == 401) {
                emit(LoadingState)
            } else {
                emit(MessageError("Server Error"))
            }
        }
    } catch (e: UnknownHostException) {
        emit(MessageError("No Internet"))
    } catch (e: IOException) {
        emit(MessageError("Server Not Responding"))
    } catch (e: Exception) {
        // If the exception has no message, this text is the string "null".
        emit(MessageError(e.message.toString()))
    }


}
