/*
 * Wraps the ApiService and the cart DAO behind ShopDataSource. Both network methods use the same
 * mapping: a successful call with a "success" body yields SuccessResult, another status yields the
 * server message or a fallback, 401 yields LoadingState, other failures yield "Server Error", and
 * exceptions become fixed texts. Callers receive a value rather than an exception, whatever the
 * failure. clearLocalData only touches the local cart table.
 */
package app.api.calls

import app.api.*
import app.api.ApiService
import dao.CartDao
import app.util.AppLogger
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.logJson
import app.network.dto.CategoryDto
import app.network.dto.ProductInfoDto
import app.repository.ShopDataSource
import java.io.IOException
import java.net.UnknownHostException

class ShopRepository(
    val api: ApiService,
    val cartDao: CartDao,
) : ShopDataSource {

    suspend fun getCategoryList(token: String): ApiResult {
        try {
            // version 1, vendor 3, as every call of the app sends.
            val response = api.getCategoryList(token = token, version = 1, vendorId = 3)
            val data: CategoryDto? = response.data
            AppLogger.logger.log("getCategoryList: " + data?.data + " ")
            data.logJson()

            if (response.meta.isSuccessful && data != null) {
                // The category list itself must be present too; a "success" body with null data is
                // reported as "No Category Found".
                if (data.status == "success" && data.data != null) {
                    return SuccessResult(data = data.data)
                } else {
                    return MessageError(data.message ?: "No Category Found")
                }
            } else {
                if (response.meta.code == 401) {
                    return LoadingState
                } else {
                    return MessageError("Server Error")
                }
            }
        } catch (e: UnknownHostException) {
            return MessageError("No Internet")
        } catch (e: IOException) {
            return MessageError("Server Not Responding")
        } catch (e: Exception) {
            return MessageError(e.message.toString())
        }
    }


    suspend fun getProductInfo(token: String, id: Int): ApiResult {
        try {
            // Unlike the category call, the whole DTO is returned on success, not its inner data.
            val response = api.getProductInfo(token = token, productId = id, version = 1, vendorId = 3)
            val data: ProductInfoDto? = response.data
            AppLogger.logger.log("getProductInfo: " + data?.data + " ")
            data.logJson()

            if (response.meta.isSuccessful && data != null) {
                if (data.status == "success") {
                    return SuccessResult(data = data)
                } else {
                    return MessageError(data.message ?: "No Product Found")
                }
            } else {
                // 401 maps to LoadingState here, as in the order call.
                if (response.meta.code == 401) {
                    return LoadingState
                } else {
                    return MessageError("Server Error")
                }
            }
        } catch (e: UnknownHostException) {
            return MessageError("No Internet")
        } catch (e: IOException) {
            return MessageError("Server Not Responding")
        } catch (e: Exception) {
            return MessageError(e.message.toString())
        }
    }

    /**
     * Not a suspend function, so the delete runs on whichever thread calls it.
     */
    fun clearLocalData() {
        cartDao.deleteAll()
    }

}
