/*
 * Applies a restored user only when its token starts with "Bearer " and the fragment has a
 * transaction id. It saves the user in saved state and in HomeViewModel.cachedUser, then loads
 * data for that id.
 */
package app.ui.home

import app.model.User
import app.main.jobs.HomeViewModel
import com.ralnonor.bizli.presentation.main.home.TransactionFragment

class UserSessionApplier(
    private val user: User?,
    private val fragment: TransactionFragment,
) {
    fun run() {
        if (user?.token?.startsWith("Bearer ") == true) {
            val transactionId = fragment.transactionId ?: return
            fragment.viewModel.savedStateHandle["user"] = user
            HomeViewModel.cachedUser = user
            fragment.loadData(transactionId = transactionId)
        }
    }
}
