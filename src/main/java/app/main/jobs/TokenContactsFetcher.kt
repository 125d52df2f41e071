package app.main.jobs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokenContactsFetcher(
    private val store: HomeViewModel,
    private val token: String,
) {
    suspend fun fetch() {
        val result = store.repository.repo.fetchOverview(token)
        // The fetch result goes to the UI action on the main thread whether or not it succeeded.
        withContext(Dispatchers.Main) {
            UserInfoUpdateAction(store, result).run()
        }
    }
}
