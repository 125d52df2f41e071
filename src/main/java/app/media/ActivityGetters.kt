package app.media

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

// The activity's view model wiring under the getter names its callers use (the members are
// Kotlin properties, so Kotlin callers can't name their getters).

fun ComponentActivity.getViewModelStore(): ViewModelStore = viewModelStore

fun ComponentActivity.getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = defaultViewModelProviderFactory

fun ComponentActivity.getDefaultViewModelCreationExtras(): CreationExtras = defaultViewModelCreationExtras
