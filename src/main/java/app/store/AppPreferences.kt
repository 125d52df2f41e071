package app.store

import com.ralnonor.bizli.BizliCableApplication

/** The single preference store of the app, and the app's connectivity state. */
object AppPreferences {
    private val instance by lazy { PreferenceStore(BizliCableApplication.application) }

    fun get(): PreferenceStore = instance
    fun getInstance(): PreferenceStore = instance
    fun store(): PreferenceStore = instance

    val appState get() = BizliCableApplication.application.connectivity
}
