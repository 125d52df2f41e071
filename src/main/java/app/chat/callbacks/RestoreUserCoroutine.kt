/*
 * Reads the stored user JSON, parses it with Gson and passes it to SaveUserCoroutine. With nothing
 * stored, it runs ClearUserCoroutine instead, and any exception leads to ResetUserCoroutine.
 * Reading and parsing run on the caller's dispatcher. Each follow-up runs on the main dispatcher.
 */
package app.chat.callbacks

import app.store.PreferenceStore
import app.model.User
import app.util.AppLogger
import com.google.gson.Gson
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreUserCoroutine(private val storage: PreferenceStore, private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        try {
            val userJson = storage.holder.read("userData")
            AppLogger.i("readObject ${userJson != null}")
            if(userJson != null){
                // Malformed JSON throws and ends in the catch. A JSON null literal yields a null
                // user, which is still saved.
                val readUser = Gson().fromJson(userJson, User::class.java)
                withContext(Dispatchers.Main) {
                    SaveUserCoroutine(readUser, fragment).invoke()
                }
            }else{
                withContext(Dispatchers.Main) {
                    ClearUserCoroutine(fragment).invoke()
                }
            }
        }catch(ex: Exception) {
            ex.printStackTrace()
            withContext(Dispatchers.Main) {
                ResetUserCoroutine(fragment).invoke()
            }
        }
    }
}
