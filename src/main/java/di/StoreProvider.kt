package di

import app.store.AppPreferences
import app.store.PreferenceStore

/** The app's one preference store, under the name the recipient search reads it by. */
object StoreProvider {
    fun get(): PreferenceStore = AppPreferences.get()
}
