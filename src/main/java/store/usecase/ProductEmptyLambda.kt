/*
 * Emits a single empty PagingData to the collector and nothing else.
 */
package store.usecase

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

class ProductEmptyLambda {
    suspend operator fun <T : Any> invoke(receiver: FlowCollector<PagingData<T>>) {
        receiver.emit(PagingData.empty())
    }
}
