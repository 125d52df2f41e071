package com.ralnonor.bizli.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.auth.reset.ClickHandler
import app.media.SuccessResult
import app.model.User
import app.registration.FieldTextSetter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment
import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import java.time.Duration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** One test per sign-in job (issue 4, J1-J7), from the screen the user starts on. */
class AuthJobsTest : AuthTest() {
    private val main = MainActivity::class.java.name

    @Test
    fun j1SavedSessionOpensMainWithFreshProfile() {
        val user = (runBlocking { app.authRepository.login("01711111111", "1234") } as SuccessResult).data as User
        putPrefs("userData" to Gson().toJson(user))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { started(splash) == main }
        // GET api/me's profile (with the points) replaced the saved one, token kept.
        waitFor { Gson().fromJson(pref("userData"), User::class.java).point != null }
        assertEquals(user.token, Gson().fromJson(pref("userData"), User::class.java).token)
    }

    @Test
    fun j2LogInWithPhoneAndPin() {
        putPrefs("phone" to "01711111111")
        val activity = login()
        val form = activity.screen<LoginFragment>().binding
        waitFor { form.phoneInput.text.toString() == "01711111111" }
        val imm = activity.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(form.passwordInput, 0)
        form.passwordInput.setText("0000")
        assertFalse(shadowOf(imm).isSoftInputVisible)
        click(form.loginView)
        waitFor { toast() == "The phone number or PIN is incorrect." }
        form.phoneInput.setText("0171")
        click(form.loginView)
        waitFor { toast() == "Phone number invalid" }
        form.phoneInput.setText("01711111111")
        form.passwordInput.setText("1234")
        click(form.loginView)
        waitFor { started(activity) == main && pref("userData") != null }
        assertEquals("01711111111" to "1234", pref("phone") to pref("pass"))
        assertTrue(Gson().fromJson(pref("userData"), User::class.java).token!!.startsWith("Bearer "))
    }

    @Test
    fun j3ForgotPinAndSignUpOpenThePhoneStep() {
        val activity = login()
        click(activity.screen<LoginFragment>().binding.forgotView)
        assertEquals("reset", activity.screen<ResetFragment>().type)
        activity.nav().popBackStack()
        idle()
        click(activity.screen<LoginFragment>().binding.signupView)
        val reset = activity.screen<ResetFragment>()
        assertEquals("registration", reset.type)
        waitFor { reset.viewModelLazy.value.regInfo.value?.vendorList?.isNotEmpty() == true }
    }

    @Test
    fun j4RequestAnOtp() {
        val otp = login().requestOtp("01933333333")
        assertEquals("reset", otp.type)
        assertNotNull(stub.lastOtp("01933333333"))
        waitFor { pref("smsAttempt") == "1" && pref("timer") != null }
    }

    @Test
    fun j5VerifyTheOtpFilledBySmsOrPasteAfterAResend() {
        val activity = login()
        val otp = activity.requestOtp("01711111111")
        assertFalse(otp.binding!!.resendButton.isEnabled)
        // The cooldown is over: the countdown re-enables Resend, which sends a new code.
        putPrefs("timer" to "0")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { otp.binding!!.resendButton.isEnabled }
        click(otp.binding!!.resendButton)
        waitFor { toast() == "Another OTP has been sent to your number" && pref("smsAttempt") == "2" }
        val code = stub.lastOtp("01711111111")!!
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        activity.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Bizli code is $code.")
        )
        idle()
        assertEquals(code, otp.typed())
        otp.boxes().forEach { it.setText("") }
        val clip = ClipData.newPlainText("otp", code)
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(clip)
        ViewCompat.performReceiveContent(otp.boxes()[0], ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_CLIPBOARD).build())
        assertEquals(code, otp.typed())
        activity.verify(otp, code, R.id.changePasswordFragment)
    }

    @Test
    fun j6SetANewPin() {
        val activity = login()
        activity.verify(activity.requestOtp("01822222222"), stub.lastOtp("01822222222")!!, R.id.changePasswordFragment)
        val form = activity.screen<ResetPasswordFragment>().binding!!
        form.newPasswordInput.setText("8765")
        form.password.setText("8765")
        click(form.continueButtonPassword)
        waitFor { activity.nav().currentDestination?.id == R.id.loginFragment }
        waitFor { toast() == "Login with the new password." }
        assertTrue(runBlocking { app.authRepository.login("01822222222", "8765") } is SuccessResult)
    }

    @Test
    fun j7Register() {
        val activity = login()
        val phone = "01655555555"
        activity.verify(activity.requestOtp(phone, signUp = true), stub.lastOtp(phone)!!, R.id.otpFragment)
        val form = activity.screen<RegistrationFragment>()
        with(form.binding) {
            emailInput.setText("Nasir Ahmed")
            businessNameInput.setText("1234567890")
            mobileInput.setText("2468")
            gstInput.setText("2468")
            click(dateInput)
            assertNotNull(form.parentFragmentManager.findFragmentByTag("date picker Registration"))
            // The picker's choice (1990-01-01 noon UTC) goes through the same callback.
            ClickHandler(27, Ref.ObjectRef<Any?>(), FieldTextSetter(this, 0))(631195200000L)
            assertEquals("1990-01-01", dateInput.text.toString())
            waitFor { form.options?.isNotEmpty() == true }
            click(showroomInput)
            val sheet = form.dialog!!
            sheet.findViewById<android.widget.EditText>(R.id.searchInput)!!.setText("Agrabad")
            val list = sheet.findViewById<RecyclerView>(R.id.recyclerView)!!
            waitFor { list.adapter!!.itemCount == 1 }
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            click(list.findViewHolderForAdapterPosition(0)!!.itemView)
            assertEquals("Agrabad Showroom_1002", showroomInput.text.toString())
            click(nextButton)
        }
        waitFor { toast() == "Registration successful." && started(activity) == main }
        assertTrue(runBlocking { app.authRepository.login(phone, "2468") } is SuccessResult)
    }
}
