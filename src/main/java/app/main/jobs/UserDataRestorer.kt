package app.main.jobs

import com.google.gson.Gson

import app.model.User
import app.storage.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserDataRestorer(private val fragment: PreferenceStore, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Stored under the "userData" key.
            val cacheBlob = fragment.dataStore.load("userData")
            J7.d_2.a.a("readObject $cacheBlob")
            // A missing entry is not an error. It takes the empty path, not the catch.
            if (cacheBlob != null) {
                val deserializedUser = Gson().fromJson(cacheBlob, User::class.java)
                withContext(Dispatchers.Main, UserDataApplyJob(deserializedUser, activity))
            } else {
                withContext(Dispatchers.Main, MainActivityEmptyJob(activity))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            withContext(Dispatchers.Main, MainActivityNoopJob(activity))
        }
    }
}
