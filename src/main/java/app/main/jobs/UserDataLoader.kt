/*
 * Reads stored user JSON from preferences, parses it into a User and runs a main-thread block
 * built from it. When nothing is stored, or reading or parsing throws, it loads the home item list
 * with null on the main thread instead. invoke wraps the same load as a coroutine block for
 * launch.
 */
package app.main.jobs

import json.JsonParser
import app.util.AppLogger

import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserDataLoader {

    /** The load as a coroutine block: `launch(block = UserDataLoader(store, activity))`. */
    operator fun invoke(preferences: PreferenceStore, activity: MainActivity): suspend CoroutineScope.() -> Unit = { load(preferences, activity) }

    suspend fun load(preferences: PreferenceStore, activity: MainActivity) {
        try {
            val json = preferences.holder.readObject("userData")
            // The stored user data holds the auth token, so only its presence is logged
            AppLogger.log("readObject " + if (json != null) "userData" else "null")

            if (json != null) {
                val user = JsonParser().parse(User::class.java, json)
                val callable = PublishUserLambda(user, activity)
                // The lambda object is the block that withContext runs on Dispatchers.Main.
                withContext(Dispatchers.Main, callable)
            } else {
                withContext(Dispatchers.Main) {
                    activity.mainViewModel.loadHomeItemList(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                activity.mainViewModel.loadHomeItemList(null)
            }
        }
    }
}
