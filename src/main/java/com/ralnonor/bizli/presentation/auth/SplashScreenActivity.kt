package com.ralnonor.bizli.presentation.auth

import a.a_2
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.viewModels
import app.auth.viewmodel.AuthViewModel
import app.cache.key.FlowController
import app.media.setClickListenerWithTouch
import app.model.User
import app.util.AppPreferences
import app.crashlytics.n_2
import com.ralnonor.bizli.databinding.LayoutLoaderBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashScreenActivity : ComponentActivity() {
    private lateinit var binding: LayoutLoaderBinding
    private val vm: AuthViewModel by viewModels()
    private var state = User()
    /**
     * Any non-User result opens login. A User is kept and opens the main screen.
     */
    private val linkLauncher = FlowController(this) { referredRandom, referredUid, referredPhone, state ->
        if (state !is User) {
            startActivity(Intent(this@SplashScreenActivity, LoginActivity::class.java))
            finish()
            return@FlowController
        }

        this.state = state

        startActivity(mainIntent.apply {
            // The referral extra is added only when both uid and phone are non-empty.
            val refer = referredRandom.takeIf { !referredUid.isNullOrEmpty() && !referredPhone.isNullOrEmpty() }
            if (refer != null) putExtra("referrerRandom", refer)
        })
        finish()
    }

    private val mainIntent by lazy { Intent(this, MainActivity::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val outLineBinding = LayoutLoaderBinding.inflate(layoutInflater)
        setContentView(outLineBinding.root.also { binding = outLineBinding })
        // Resets shared view-model state first, so a stale error or currentUser entry is not shown
        // again.
        vm.errors.value = null
        vm.savedState.put(null, "currentUser")
        var isLoggedIn = false
        val store = AppPreferences.get()
        // Preferences are read off the main thread. Only the logged-out case navigates from here.
        // Otherwise the link result decides.
        MainScope().launch(Dispatchers.IO) {
            isLoggedIn = !store.uid.isNullOrEmpty()
            if (!isLoggedIn) {
                withContext(Dispatchers.Main) {
                    startActivity(Intent(this@SplashScreenActivity, LoginActivity::class.java))
                    finish()
                }
            }
        }
        vm.errorsLiveData.observe(this) { err-> err?.let { Snacker.show(binding.root, it) } }

        binding.loaderView.setClickListenerWithTouch {
            // Tapping the loader recreates the activity, rerunning the whole check.
            recreate()
        }

        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The shared manager is created once and its result is handed to the link launcher
        if (FlowController.manager == null) {
            val manager = a_2.e(linkLauncher.activity as SplashScreenActivity)
            FlowController.manager = manager
            manager.a().e(n_2.a) { result -> linkLauncher.onResult(result) }
        }
    }
}
