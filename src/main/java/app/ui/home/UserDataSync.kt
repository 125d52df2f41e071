/*
 * Reads the stored userData JSON and, on the main thread, applies count to the notification card
 * through NotificationCountVisibility; a missing entry calls EmptyHomeTask and any exception calls
 * FallbackHomeTask.
 */
package app.ui.home

import app.store.PreferenceStore
import app.util.AppLogger
import json.JsonParser
import app.model.User
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserDataSync(preferenceStore: PreferenceStore, count: Int,homeFragment: HomeFragment) {
    try {
        val readObject: String? = preferenceStore.holder.read("userData")
        AppLogger.log("readObject ${readObject != null}")
        if (readObject != null) {
            val parser = JsonParser()
            // parse may return null, and NotificationCountVisibility then treats it as no user and
            // leaves the card unchanged.
            val userData: User? = parser.parse(User::class.java,readObject )
            withContext(Dispatchers.Main) {
                NotificationCountVisibility(userData, count,homeFragment)
            }

        }else{
            withContext(Dispatchers.Main) {
                EmptyHomeTask(count,homeFragment)
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            FallbackHomeTask(count,homeFragment)
        }
    }
}
