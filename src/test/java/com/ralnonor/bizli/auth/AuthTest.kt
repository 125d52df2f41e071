package com.ralnonor.bizli.auth

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.store.AppPreferences
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in screens driven from LoginActivity, with the preference store emptied before each test. */
abstract class AuthTest : AppTest() {
    @Before
    fun emptyPreferences() = runBlocking { AppPreferences.store().holder.dataStore.edit { it.clear() } }

    fun pref(key: String) = runBlocking { AppPreferences.store().holder.read(key) }

    fun putPrefs(vararg pairs: Pair<String, String>) = runBlocking {
        AppPreferences.store().holder.dataStore.edit { p -> pairs.forEach { (k, v) -> p[stringPreferencesKey(k)] = v } }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun started(activity: Activity) = shadowOf(activity).peekNextStartedActivity()?.component?.className

    fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    fun LoginActivity.nav() = findNavController(R.id.authNavHost)

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> LoginActivity.screen(): F =
        supportFragmentManager.findFragmentById(R.id.authNavHost)!!.childFragmentManager.primaryNavigationFragment as F

    /** Forgot PIN (or Sign up), the phone, continue: returns at the OTP screen. */
    fun LoginActivity.requestOtp(phone: String, signUp: Boolean = false): ResetOtpFragment {
        val login = screen<LoginFragment>().binding
        click(if (signUp) login.signupView else login.forgotView)
        val reset = screen<ResetFragment>().binding!!
        reset.phoneInput.setText(phone)
        click(reset.continueButtonPassword)
        waitFor { nav().currentDestination?.id == R.id.resetOtpFragment }
        return screen()
    }

    fun ResetOtpFragment.boxes() = binding!!.run { listOf(otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6) }

    fun ResetOtpFragment.typed() = boxes().joinToString("") { it.text.toString() }

    /** Types the code and confirms; waits for the next screen. */
    fun LoginActivity.verify(otp: ResetOtpFragment, code: String, next: Int) {
        otp.boxes().forEachIndexed { i, box -> box.setText(code[i].toString()) }
        click(otp.binding!!.confirmButton)
        waitFor { nav().currentDestination?.id == next }
    }
}
