package app.di

import app.store.AppPreferences
import app.store.PreferenceStore

/** The app's one preference store. */
fun appPreferences(): PreferenceStore = AppPreferences.get()
