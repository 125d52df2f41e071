package com.ralnonor.bizli.auth

import android.net.ConnectivityManager
import android.os.Looper
import app.media.getDayOfMonth
import app.model.RegistrationBody
import app.model.User
import com.google.gson.Gson
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The rules the sign-in jobs rest on. */
class AuthRulesTest : AuthTest() {
    @Test
    fun useCaseChecks() = runBlocking {
        val cases = app.authUseCases
        assertEquals("Phone number invalid", cases.login.verifyOtp("0171111111", "1234").message)
        assertEquals("PIN length is smaller than 4", cases.login.verifyOtp("01711111111", "123").message)
        assertEquals("Phone number invalid", cases.verifyOTP.login(null, "123456", "reset").message)
        assertEquals("OTP length is smaller than 6", cases.verifyOTP.login("01711111111", "12345", "reset").message)
        assertEquals("Phone number invalid", cases.getOTP.getOtp("017", "reset").message)
        val ok = RegistrationBody("1001", "01611111111", "Nasir", "plumber", "1234567890", "2468", "2468", listOf(3), 1, "1990-01-01")
        mapOf(
            ok.copy(name = " ") to "Name can't br empty.",
            ok.copy(userType = null) to "Select User Type.",
            ok.copy(vendorList = listOf()) to "Must select one vendor.",
            ok.copy(nid = "123") to "Invalid National ID",
            ok.copy(phone = "") to "Phone number invalid",
            ok.copy(password = "12", rePassword = "12") to "PIN length is smaller than 4",
            ok.copy(rePassword = "2469") to "PIN didn't match",
            ok.copy(showroomCode = "") to "Please select a showroom",
            ok.copy(dateOfBirth = "") to "Please select ur date of birth",
        ).forEach { (body, message) -> assertEquals(message, cases.register.register(body).message) }
        assertEquals("Internal Error", cases.setPassword.setPassword(null, "1234", "1234", "123456").message)
        assertEquals("PIN is shorter than 4 digit", cases.setPassword.setPassword(1, "123", "123", "123456").message)
        assertEquals("PIN didn't matched", cases.setPassword.setPassword(1, "1234", "1235", "123456").message)
        assertEquals("OTP length is smaller than 6", cases.setPassword.setPassword(1, "1234", "1234", "12345").message)
    }

    @Test
    fun otpDailyCapAndCooldown() {
        val today = getDayOfMonth(System.currentTimeMillis())
        putPrefs("lastSmsSendDay" to "$today", "smsAttempt" to "3")
        val activity = login()
        click(activity.screen<LoginFragment>().binding.forgotView)
        val phone = activity.screen<ResetFragment>().binding!!
        phone.phoneInput.setText("01933333333")
        click(phone.continueButtonPassword)
        waitFor { toast() == "Try again next day." }
        // A send 45 s ago leaves 75 s of the 120 s cooldown for another number.
        putPrefs("smsAttempt" to "1", "timer" to "${System.currentTimeMillis() - 45_000}")
        click(phone.continueButtonPassword)
        waitFor { toast() == "Wait 1:15 before trying with new number" }
        assertNull(stub.lastOtp("01933333333"))
        // Another day starts the count again; the resend on the OTP screen keeps the same cap.
        putPrefs("lastSmsSendDay" to "${today % 28 + 1}", "smsAttempt" to "3", "timer" to "0")
        click(phone.continueButtonPassword)
        waitFor { activity.nav().currentDestination?.id == R.id.resetOtpFragment && pref("smsAttempt") == "1" }
        val otp = activity.screen<ResetOtpFragment>()
        putPrefs("smsAttempt" to "3", "timer" to "0")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { otp.binding!!.resendButton.isEnabled }
        click(otp.binding!!.resendButton)
        waitFor { toast() == "Try again next day." }
    }

    @Test
    fun refusedTokenLogsInAgainWithTheSavedPinOrSignsOut() {
        val expired = Gson().toJson(User(token = "Bearer expired", phone = "01711111111"))
        putPrefs("userData" to expired, "phone" to "01711111111", "pass" to "1234")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { started(splash) == MainActivity::class.java.name }
        waitFor { pref("userData") != expired }
        assertTrue(Gson().fromJson(pref("userData"), User::class.java).token != "Bearer expired")
        emptyPreferences()
        putPrefs("userData" to expired)
        val signedOut = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { started(signedOut) == LoginActivity::class.java.name && pref("userData") == null }
    }

    @Test
    fun splashWithoutSessionFollowsTheNetwork() {
        online(false)
        val offline = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { toast() == "No Network Available" }
        assertNull(started(offline))
        online(true)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        waitFor { started(offline) == LoginActivity::class.java.name }
    }
}
