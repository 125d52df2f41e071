/*
 * Reads the stored userData JSON and, on the main thread, hands the parsed user to
 * HomeAuthNavigation, or calls LoginRedirect when nothing is stored.
 */
package app.ui.home

import app.store.PreferenceStore
import app.util.AppLogger
import com.google.gson.Gson
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.User

suspend fun UserDataLoader(preferenceStore: PreferenceStore,homeFragment: HomeFragment) {
    try {
        // The read runs in the caller's context; only the UI calls below switch to
        // Dispatchers.Main.
        val readObject: String? = preferenceStore.holder.read("userData")
        AppLogger.log("readObject ${readObject != null}")
        if (readObject != null) {
            val parser = JsonParser()
            val userData: User? = parser.parse(User::class.java,readObject )
            withContext(Dispatchers.Main) {
                HomeAuthNavigation(userData,homeFragment)
            }

        }else{
            withContext(Dispatchers.Main) {
                LoginRedirect(homeFragment)
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            LoginRedirectFallback(homeFragment)
        }
    }
}
