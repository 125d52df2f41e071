/*
 * Reads the saved phone from the preference holder and, on the main dispatcher, either writes it
 * into the login phone field or clears that field.
 */
package app.auth.reset

import app.util.AppLogger
import app.store.PreferenceStore
import com.ralnonor.bizli.databinding.LoginFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadSavedPhoneLambda(
    private val preferences: PreferenceStore,
    private val binding: LoginFragmentBinding
) {

    /**
     * Suspending; the read may run off the main thread, and only the view updates are switched to
     * Dispatchers.Main.
     */
    suspend fun run() {
        val phone = preferences.holder.read("phone")
        AppLogger.log("readString $phone")

        // Both null and an empty string count as no saved phone and clear the field.
        if (!phone.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                SetFieldTextLambda(phone, binding).run()
            }
        } else {
            withContext(Dispatchers.Main) {
                ClearFieldTextLambda(binding).run()
            }
        }
    }
}
