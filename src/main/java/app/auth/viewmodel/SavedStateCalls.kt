package app.auth.viewmodel

import androidx.lifecycle.SavedStateHandle

/** SavedStateHandle.set with the value first, as the auth code calls it. */
fun SavedStateHandle.put(value: Any?, key: String) = set(key, value)
