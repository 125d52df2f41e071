/*
 * Reads the user JSON stored under "userData", parses it with Gson and passes the result to
 * UserDataHandler on the main dispatcher. A missing entry runs IdleNoUserTask. An exception from
 * reading, parsing or handling runs IdleRestoreFailedTask, also on the main dispatcher.
 */
package app.chat.callbacks

import com.google.gson.Gson
import app.util.AppLogger
import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserDataRestorer(
    private val preferences: PreferenceStore,
    private val fragment: ConversationFragment,
) {
    suspend fun restore() {
        try {
            val jsonStr = preferences.holder.read("userData")
            AppLogger.log("readObject ${jsonStr != null}")
            if (jsonStr != null) {
                // Gson returns null for the JSON literal null, and UserDataHandler then returns at
                // once.
                val userData = Gson().fromJson(jsonStr, User::class.java)
                withContext(Dispatchers.Main) {
                    UserDataHandler(userData, fragment).handle()
                }
            } else {
                withContext(Dispatchers.Main) {
                    IdleNoUserTask(fragment).run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                IdleRestoreFailedTask(fragment).run()
            }
        }
    }
}
