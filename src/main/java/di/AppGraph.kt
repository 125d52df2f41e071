package di

import androidx.datastore.preferences.core.stringPreferencesKey
import app.model.User
import app.store.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The sign-in state the chat screens watch: the stored user's token starts with "Bearer ". */
object AppGraph {
    fun authSession() = this

    fun loggedIn(): Flow<Boolean> = AppPreferences.store().holder.dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("userData")]?.let { Gson().fromJson(it, User::class.java)?.token?.startsWith("Bearer ") } == true
    }
}
