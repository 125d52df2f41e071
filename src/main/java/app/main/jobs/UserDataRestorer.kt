/*
 * Reads the stored "userData" JSON, parses it into a User with Gson, and passes it with the
 * activity to PublishUserLambda on the main thread; a missing value or any exception instead runs
 * an empty job on the main thread.
 */
package app.main.jobs

import com.google.gson.Gson

import app.model.User
import app.store.PreferenceStore
import app.util.AppLogger
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserDataRestorer(private val preferences: PreferenceStore, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val json = preferences.holder.read("userData")
            // Only whether a value exists is logged, never its content.
            AppLogger.log("readObject ${json != null}")
            if (json != null) {
                val deserializedUser = Gson().fromJson(json, User::class.java)
                withContext(Dispatchers.Main, PublishUserLambda(deserializedUser, activity))
            } else {
                withContext(Dispatchers.Main, MainActivityEmptyJob(activity))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            withContext(Dispatchers.Main, MainActivityNoopJob(activity))
        }
    }
}
