/*
 * Runs one product search for the given page, term and category through the view model's search
 * use case, then hands the result to the sink on the main thread.
 */
package app.main.jobs

import app.ui.home.TransferCashConfirmHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchSearchPageLambda(
    private val viewModel: MainViewModel,
    private val searchTerm: String,
    private val category: String,
    private val page: Int,
    private val sink: TransferCashConfirmHandler,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val searchUseCase = viewModel.useCases.searchProducts
        val result = searchUseCase.search(page, searchTerm, category)
        withContext(Dispatchers.Main) {
            sink.onResult(result)
        }
    }
}
