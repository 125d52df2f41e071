/*
 * Loads the user saved under "userData" and starts the store's category fetch. load reads the JSON
 * on the caller's dispatcher, parses it into a User, and then moves to the main thread before
 * touching the fragment. A found user may become the view model's user. A missing record, or any
 * exception from reading, parsing or applying, falls back to fetching categories with a null
 * token, and the exception's stack trace is printed first.
 */
package app.main.lambda

import json.JsonParser
import app.util.AppLogger
import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoreUserLoader(
    private val preferences: PreferenceStore,
    private val fragment: StoreFragment,
) {
    /**
     * Suspends, so it must be called from a coroutine; only the fragment updates are forced onto
     * the main thread.
     */
    suspend fun load() {
        try {
            val json = preferences.holder.read("userData")
            AppLogger.log("readObject ${json != null}")

            if (json != null) {
                val user = JsonParser().parse(User::class.java, json)
                withContext(Dispatchers.Main) {
                    applyUser(user, fragment)
                }
            } else {
                withContext(Dispatchers.Main) {
                    showEmptyState(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                showLoadError(fragment)
            }
        }
    }
}

/** The user stored at login becomes the store's user unless one was handed over; categories follow. */
private fun applyUser(user: User, fragment: StoreFragment) {
    // The load can finish after the fragment has left its activity, so nothing is applied then.
    if (!fragment.isAdded) return
    val viewModel = fragment.viewModel
    if (viewModel.userData.value == null) viewModel.savedState["user"] = user
    // The token is read back from userData, so a handed-over user's token wins over the stored
    // one.
    viewModel.getCategoryList(viewModel.userData.value?.token)
}

/** Nothing stored: the categories load with the user handed over, if any. */
private fun showEmptyState(fragment: StoreFragment) {
    if (fragment.isAdded) fragment.viewModel.getCategoryList(null)
}

/**
 * A failed load is handled the same way as an empty store.
 */
private fun showLoadError(fragment: StoreFragment) = showEmptyState(fragment)
