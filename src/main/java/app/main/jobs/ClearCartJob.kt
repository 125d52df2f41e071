package app.main.jobs

/**
 * Clears the locally cached products.
 */
class ClearCartJob(private val viewModel: ShopViewModel) {
    /**
     * No dispatcher switch, so the clear runs on the caller's coroutine context.
     */
    suspend fun run() {
        viewModel.repository.removeAllData.clear()
    }
}
