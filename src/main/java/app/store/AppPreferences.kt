package app.store

import com.ralnonor.bizli.BizliCableApplication

/** The single preference store of the app, and the app's connectivity state. */
object AppPreferences {
    private val single by lazy { PreferenceStore(BizliCableApplication.application) }

    fun get(): PreferenceStore = single
    fun getInstance(): PreferenceStore = single
    fun store(): PreferenceStore = single
    fun preferences(): PreferenceStore = single
    val preferenceStore: PreferenceStore get() = single

    val appState get() = BizliCableApplication.application.connectivity
}
