/*
 * Reads the stored "userData" string and parses it into a User with Gson. It then switches to the
 * main dispatcher: a parsed user goes to UserSessionApplier, and a missing entry goes to
 * EmptyUserDataLambda. Reading and parsing run on the caller's dispatcher.
 */
package app.ui.home

import app.model.User
import app.util.AppLogger
import app.store.PreferenceStore
import com.google.gson.Gson
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Restores the stored user session. */
class UserDataRestorer(
    private val storage: PreferenceStore,
    private val fragment: TransactionFragment,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val userData = storage.dataStore.readObject("userData")
            AppLogger.log("readObject ${userData != null}")
            if (userData != null) {
                val user = Gson().fromJson(userData, User::class.java)
                withContext(Dispatchers.Main) { UserSessionApplier(user, fragment).run() }
            } else {
                withContext(Dispatchers.Main) { EmptyUserDataLambda(fragment).run(scope) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { ErrorFallbackLambda(fragment).run(scope) }
        }
    }
}
