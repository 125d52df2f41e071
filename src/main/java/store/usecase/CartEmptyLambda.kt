/*
 * Emits one empty PagingData to the given collector and then returns.
 */
package store.usecase

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

class CartEmptyLambda {
    suspend operator fun <T : Any> invoke(receiver: FlowCollector<PagingData<T>>) {
        receiver.emit(PagingData.empty())
    }
}
