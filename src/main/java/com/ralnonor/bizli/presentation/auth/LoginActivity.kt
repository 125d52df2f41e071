/*
 * Hosts the sign-in fragments and hands them the application-wide view model factory. On Android
 * 13 and later it asks for the notification permission when that permission is not yet granted.
 * The launcher's result callback is empty, so the screen carries on the same way whether the user
 * grants or denies.
 */
package com.ralnonor.bizli.presentation.auth

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.databinding.LayoutAuthActivityBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : AppCompatActivity() {
    /**
     * Registered as a field initializer, so it runs during construction, before the activity is
     * started, which the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult (ActivityResultContracts.RequestPermission()) {
    }

    /** The sign-in fragments share this activity's view models (AuthViewModel, ShowroomSearchViewModel). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = BizliCableApplication.application.viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LayoutAuthActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request the notification permission
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
