/*
 * Loads the session from the repository's sessionSource and passes the loaded value straight to
 * combinedVendorLiveData's j.
 */
package app.main.jobs

class LoadCurrentStateAction(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        viewModel.combinedVendorLiveData.j(
            viewModel.repository.sessionSource.load(),
        )
    }
}
