package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity

/**
 * Searches vendors with no token, as a null user would.
 */
suspend fun resetUserCoroutine(mainActivity: MainActivity) {
    mainActivity.getMainViewModel().searchVendors(null)
}
