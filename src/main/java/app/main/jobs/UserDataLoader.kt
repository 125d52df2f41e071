package app.main.jobs

import com.google.gson.Gson
import app.util.AppLogger

import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserDataLoader {

    suspend fun load(api: PreferenceStore, activity: MainActivity) {
        // Any failure, including a bad parse, falls back to the same unfiltered vendor search used
        // when no user data is stored.
        try {
            val json = api.holder.read("userData")
            // The stored user data holds the auth token, so only its presence is logged
            AppLogger.log("readObject " + if (json != null) "userData" else "null")

            if (json != null) {
                val user = Gson().fromJson(json, User::class.java)
                val callable = PublishUserLambda(user, activity)
                // Publishing the user runs on the main thread.
                withContext(Dispatchers.Main) { callable() }
            } else {
                withContext(Dispatchers.Main) {
                    val INITIAL_INDEX = MainActivity.INITIAL_INDEX
                    activity.getMainViewModel().searchVendors(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                val INITIAL_INDEX = MainActivity.INITIAL_INDEX
                activity.getMainViewModel().searchVendors(null)
            }
        }
    }
}
