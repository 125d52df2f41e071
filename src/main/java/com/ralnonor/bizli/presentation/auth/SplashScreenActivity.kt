/*
 * Shows a loader, clears leftover auth state in the shared view model, and decides the first route
 * from the saved session. The stored "userData" JSON is read and parsed with Gson on an IO
 * coroutine. The result, possibly null, then goes to SplashTokenCheck on the main thread. View
 * model errors, loader taps and back presses each go to a SplashClickHandler, distinguished by the
 * codes 0, 1 and 2.
 */
package com.ralnonor.bizli.presentation.auth

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.AutoLoginLambda
import app.auth.viewmodel.put
import app.auth.viewmodel.SplashClickHandler
import app.auth.viewmodel.SplashTokenCheck
import app.media.setClickListenerWithTouch
import app.model.User
import app.store.AppPreferences
import com.google.gson.Gson
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.databinding.LayoutLoaderBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashScreenActivity : ComponentActivity() {
    lateinit var binding: LayoutLoaderBinding
    val viewModel: AuthViewModel by viewModels()
    @JvmField
    var uiState = User()
    val shouldExit = MutableStateFlow(false)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = BizliCableApplication.application.viewModelFactory

    suspend fun autoLogin() = AutoLoginLambda(this)()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val outLineBinding = LayoutLoaderBinding.inflate(layoutInflater)
        setContentView(outLineBinding.root.also { binding = outLineBinding })
        // Runs before the observer below is attached. The observer ignores null through it?.let,
        // so this reset reaches no handler.
        viewModel.mutableErrors.value = null
        viewModel.savedState.put(null, "currentUser")
        viewModel.errors.observe(this) { it?.let(SplashClickHandler(this, 0)) }
        // A mutable boolean box passed to SplashTokenCheck, which can set it through the
        // reference.
        val navigated = Ref.BooleanRef()
        // The saved session is read off the main thread; its token decides the route.
        val store = AppPreferences.get()
        // lifecycleScope cancels this work if the activity is destroyed before the read finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            // With no stored "userData", user stays null and SplashTokenCheck receives null.
            val user = store.holder.read("userData")?.let { Gson().fromJson(it, User::class.java) }
            withContext(Dispatchers.Main) { SplashTokenCheck(user, this@SplashScreenActivity, navigated)() }
        }

        binding.loaderView.setClickListenerWithTouch(SplashClickHandler(this, 1))

        // Bound to this activity's lifecycle. While enabled it replaces the default back
        // behaviour, and the callback itself is passed to the handler as the lambda receiver.
        onBackPressedDispatcher.addCallback(this) { SplashClickHandler(this@SplashScreenActivity, 2)(this) }
    }
}
