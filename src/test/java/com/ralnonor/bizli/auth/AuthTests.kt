/*
 * Drives the sign-in flows end to end against the app's preference store and navigation graph.
 * AuthTest provides shared helpers: reading and writing preference keys, opening the splash or
 * login activity, and walking the auth graph from LoginFragment to ResetFragment and
 * ResetOtpFragment. openPhoneStep feeds requestOtp, which feeds verify. AuthJobsTest runs each job
 * a user does (saved session, PIN login, OTP request and verify, new PIN, registration).
 * AuthRulesTest pins the validation messages, the daily OTP cap and cooldown, token refusal and
 * network handling. The store is wiped before every test, so each test seeds with putPrefs the
 * keys it needs before it builds an activity.
 */
package com.ralnonor.bizli.auth

import android.app.Activity
import android.content.*
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.*
import androidx.datastore.preferences.core.*
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.auth.reset.ClickHandler
import app.media.SuccessResult
import app.media.getDayOfMonth
import app.model.*
import app.registration.FieldTextSetter
import app.store.AppPreferences
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.*
import com.google.gson.Gson
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.*
import com.ralnonor.bizli.presentation.auth.screens.*
import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import java.time.Duration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in screens driven from the activity the user is on; the preference store starts empty. */
abstract class AuthTest : AppTest() {
    /**
     * Compared against started(), which returns the class name of the next started intent's
     * component.
     */
    val main: String = MainActivity::class.java.name

    @Before
    fun emptyPreferences() = runBlocking { AppPreferences.store().holder.dataStore.edit { it.clear() }; Unit }

    /** waitFor with room for a loaded machine. */
    fun until(condition: () -> Boolean) = waitFor(30_000, condition)
    /**
     * Gives null for a key never written, which the sign-out checks rely on for userData.
     */
    fun pref(key: String) = runBlocking { AppPreferences.store().holder.read(key) }
    fun putPrefs(vararg pairs: Pair<String, String>) =
        runBlocking { AppPreferences.store().holder.dataStore.edit { p -> pairs.forEach { (k, v) -> p[stringPreferencesKey(k)] = v } } }
    /**
     * Gson returns null for a null string, so this yields null when no user is saved.
     */
    fun savedUser() = Gson().fromJson(pref("userData"), User::class.java)
    /**
     * Runs the tasks already due on the main looper without moving its clock, so posts with a
     * delay stay pending.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * performClick runs the listener at once, but work that the listener posts, such as
     * navigation, only runs once the looper is idled.
     */
    fun click(view: View) = view.performClick().also { idle() }
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
    /**
     * peek leaves the intent queued, so repeated polls inside until keep seeing the same answer.
     */
    fun started(activity: Activity) = shadowOf(activity).peekNextStartedActivity()?.component?.className
    fun splash(): Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    fun LoginActivity.nav() = findNavController(R.id.authNavHost)

    /**
     * The cast is unchecked: the caller names the expected fragment type, and a wrong guess fails
     * with ClassCastException where the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> LoginActivity.screen(): F =
        supportFragmentManager.findFragmentById(R.id.authNavHost)!!.childFragmentManager.primaryNavigationFragment as F

    /** Forgot PIN (or Sign up), the phone, continue. */
    fun LoginActivity.openPhoneStep(phone: String, signUp: Boolean = false): ResetFragment {
        // Expects LoginFragment to be the current destination, so call this right after login().
        val login = screen<LoginFragment>().binding
        click(if (signUp) login.signupView else login.forgotView)
        // The returned fragment's type shows which link was used: "reset" for Forgot PIN,
        // "registration" for Sign up.
        return screen<ResetFragment>().also { it.binding!!.phoneInput.setText(phone) }
    }

    fun LoginActivity.requestOtp(phone: String, signUp: Boolean = false): ResetOtpFragment {
        click(openPhoneStep(phone, signUp).binding!!.continueButtonPassword)
        // The click does not navigate at once, so the destination id is polled with the longer
        // timeout.
        until { nav().currentDestination?.id == R.id.resetOtpFragment }
        return screen()
    }

    fun ResetOtpFragment.boxes() = binding!!.run { listOf(otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6) }
    fun ResetOtpFragment.typed() = boxes().joinToString("") { it.text.toString() }

    /** Once the cooldown is over the countdown enables Resend. */
    fun ResetOtpFragment.waitForResend() {
        // The timer key holds the time of the last send in milliseconds. Setting it to 0 puts that
        // send far in the past, so the cooldown reads as over, and one second of looper time lets
        // the countdown tick and see that.
        putPrefs("timer" to "0")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        until { binding!!.resendButton.isEnabled }
    }

    /** Types the code and confirms; waits for the next screen. */
    fun LoginActivity.verify(otp: ResetOtpFragment, code: String, next: Int) {
        // code needs at least six characters; box i gets character i.
        otp.boxes().forEachIndexed { i, box -> box.setText(code[i].toString()) }
        click(otp.binding!!.confirmButton)
        until { nav().currentDestination?.id == next }
    }
}

/** One test per sign-in job. */
class AuthJobsTest : AuthTest() {
    @Test
    fun savedSessionOpensMainWithFreshProfile() {
        // A real repository login supplies a valid token, and saving that user under userData sets
        // up a prior session.
        val user = (runBlocking { app.authRepository.login("01711111111", "1234") } as SuccessResult).data as User
        putPrefs("userData" to Gson().toJson(user))
        val activity = splash()
        // GET api/me's profile (with the points) replaces the saved one; the token stays.
        until { started(activity) == main && savedUser().point != null }
        assertEquals(user.token, savedUser().token)
    }

    @Test
    fun logInWithPhoneAndPin() {
        putPrefs("phone" to "01711111111")
        val activity = login()
        val form = activity.screen<LoginFragment>().binding
        // The saved phone reaches the form asynchronously, so the test waits for it before typing.
        until { form.phoneInput.text.toString() == "01711111111" }
        val imm = activity.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(form.passwordInput, 0)
        form.passwordInput.setText("0000")
        // Filling the PIN field must hide the keyboard that was shown just before.
        assertFalse(shadowOf(imm).isSoftInputVisible)
        click(form.loginView)
        // A well-formed but wrong PIN gets this message. The next attempt, with a four-digit
        // phone, fails the phone-format check instead.
        until { toast() == "The phone number or PIN is incorrect." }
        form.phoneInput.setText("0171")
        click(form.loginView)
        until { toast() == "Phone number invalid" }
        form.phoneInput.setText("01711111111")
        form.passwordInput.setText("1234")
        click(form.loginView)
        until { started(activity) == main && pref("userData") != null }
        // On success the phone and PIN are saved under phone and pass;
        // refusedTokenLogsInAgainWithTheSavedPinOrSignsOut relies on these keys to log in again.
        assertEquals("01711111111" to "1234", pref("phone") to pref("pass"))
        assertTrue(savedUser().token!!.startsWith("Bearer "))
        // Both topic names, one built from the saved user's id and one from its type, must appear
        // among the recorded topic operations.
        until { topicOperations().contains("S!RFL-BIZLI-${savedUser().id}") && topicOperations().contains("S!RFL-BIZLI-${savedUser().type}") }
    }

    @Test
    fun forgotPinAndSignUpOpenThePhoneStep() {
        assertEquals("reset", login().openPhoneStep("").type)
        val reset = login().openPhoneStep("", signUp = true)
        assertEquals("registration", reset.type)
        // On the sign-up path the phone step also loads registration info; a non-empty vendor list
        // shows that the load finished.
        until { reset.viewModelLazy.value.regInfo.value?.vendorList?.isNotEmpty() == true }
    }

    @Test
    fun requestAnOtp() {
        assertEquals("reset", login().requestOtp("01933333333").type)
        // lastOtp gives the code last sent to that phone, or null when none was sent, as
        // otpDailyCapAndCooldown checks.
        assertNotNull(stub.lastOtp("01933333333"))
        // A successful send counts attempt 1 in smsAttempt and stores the send time in timer.
        until { pref("smsAttempt") == "1" && pref("timer") != null }
    }

    @Test
    fun verifyTheOtpFilledBySmsOrPasteAfterAResend() {
        val activity = login()
        val otp = activity.requestOtp("01711111111")
        otp.waitForResend()
        // One quick finger tap (down, then up at once) sends one OTP and spends one attempt.
        otp.binding!!.resendButton.run { listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) } }
        until { toast() == "Another OTP has been sent to your number" && pref("smsAttempt") == "2" }
        // A second send would be back within this second and would count a third attempt.
        repeat(25) { idle(); Thread.sleep(40) }
        assertEquals("2", pref("smsAttempt"))
        val code = stub.lastOtp("01711111111")!!
        // The app is granted SEND_PERMISSION so that a receiver registered with that permission
        // accepts the broadcast below.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        activity.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Bizli code is $code.")
        )
        idle()
        // The six digits are taken from the message text and spread one per box.
        assertEquals(code, otp.typed())
        otp.boxes().forEach { it.setText("") }
        val clip = ClipData.newPlainText("otp", code)
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(clip)
        // Pasting the whole code into the first box must fill all six boxes, the same result as
        // the SMS path.
        ViewCompat.performReceiveContent(otp.boxes()[0], ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_CLIPBOARD).build())
        assertEquals(code, otp.typed())
        activity.verify(otp, code, R.id.changePasswordFragment)
    }

    @Test
    fun setANewPin() {
        val activity = login()
        activity.verify(activity.requestOtp("01822222222"), stub.lastOtp("01822222222")!!, R.id.changePasswordFragment)
        val form = activity.screen<ResetPasswordFragment>().binding!!
        form.newPasswordInput.setText("8765")
        form.confirmPasswordInput.setText("8765")
        click(form.continueButtonPassword)
        // After a new PIN is set, the flow returns to the login screen with a toast instead of
        // signing in.
        until { activity.nav().currentDestination?.id == R.id.loginFragment && toast() == "Login with the new password." }
        // Logging in with the new PIN succeeds, which proves the server stored it.
        assertTrue(runBlocking { app.authRepository.login("01822222222", "8765") } is SuccessResult)
    }

    @Test
    fun register() {
        val activity = login()
        val phone = "01655555555"
        // Verifying on the sign-up path leads to otpFragment, which holds RegistrationFragment;
        // the reset path leads to changePasswordFragment instead.
        activity.verify(activity.requestOtp(phone, signUp = true), stub.lastOtp(phone)!!, R.id.otpFragment)
        val form = activity.screen<RegistrationFragment>()
        with(form.binding) {
            listOf(nameInput to "Nasir Ahmed", nidInput to "1234567890", pinInput to "2468", rePinInput to "2468")
                .forEach { (field, text) -> field.setText(text) }
            click(dateInput)
            // Clicking the date field opens a picker registered under this tag.
            assertNotNull(form.parentFragmentManager.findFragmentByTag("date picker Registration"))
            // The picker's choice (1990-01-01 noon UTC) goes through its callback.
            ClickHandler(27, Ref.ObjectRef<Any?>(), FieldTextSetter(this, 0))(631195200000L)
            assertEquals("1990-01-01", dateInput.text.toString())
            // Showroom options load asynchronously and must be present before the showroom picker
            // opens.
            until { form.options?.isNotEmpty() == true }
            click(showroomInput)
            // Searching narrows the showroom list to a single entry.
            form.dialog!!.findViewById<EditText>(R.id.searchInput)!!.setText("Agrabad")
            val list = form.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)!!
            until { list.adapter!!.itemCount == 1 }
            list.measure(0, 0)
            // The list has no view holders until a layout pass, so it is measured and laid out by
            // hand before row 0 is looked up.
            list.layout(0, 0, 1000, 1000)
            click(list.findViewHolderForAdapterPosition(0)!!.itemView)
            assertEquals("Agrabad Showroom_1002", showroomInput.text.toString())
            click(nextButton)
        }
        until { toast() == "Registration successful." && started(activity) == main }
        // After registration, the chosen PIN works for login.
        assertTrue(runBlocking { app.authRepository.login(phone, "2468") } is SuccessResult)
    }
}

/** The rules the sign-in jobs rest on. */
class AuthRulesTest : AuthTest() {
    @Test
    fun useCaseChecks() = runBlocking {
        val cases = app.authUseCases
        // The ten-digit phone fails the format check. The next line's eleven-digit phone passes it
        // and fails on the three-digit PIN instead.
        assertEquals("Phone number invalid", cases.login.login("0171111111", "1234").message)
        assertEquals("PIN length is smaller than 4", cases.login.login("01711111111", "123").message)
        assertEquals("Phone number invalid", cases.verifyOTP.verifyOtp(null, "123456", "reset").message)
        assertEquals("OTP length is smaller than 6", cases.verifyOTP.verifyOtp("01711111111", "12345", "reset").message)
        assertEquals("Phone number invalid", cases.getOTP.getOtp("017", "reset").message)
        // Each copy below changes one field of ok, or both PIN fields together, and expects the
        // message for that one rule.
        val ok = RegistrationBody("1001", "01611111111", "Nasir", "plumber", "1234567890", "2468", "2468", listOf(3), 1, "1990-01-01")
        mapOf(
            ok.copy(name = " ") to "Name can't br empty.", ok.copy(userType = null) to "Select User Type.",
            ok.copy(vendorList = listOf()) to "Must select one vendor.", ok.copy(nid = "123") to "Invalid National ID",
            ok.copy(phone = "") to "Phone number invalid", ok.copy(password = "12", rePassword = "12") to "PIN length is smaller than 4",
            ok.copy(rePassword = "2469") to "PIN didn't match", ok.copy(showroomCode = "") to "Please select a showroom",
            ok.copy(dateOfBirth = "") to "Please select ur date of birth",
        ).forEach { (body, message) -> assertEquals(message, cases.register.register(body).message) }
        // A null first argument gives Internal Error before any PIN or OTP check runs.
        assertEquals("Internal Error", cases.setPassword.setPassword(null, "1234", "1234", "123456").message)
        assertEquals("PIN is shorter than 4 digit", cases.setPassword.setPassword(1, "123", "123", "123456").message)
        assertEquals("PIN didn't matched", cases.setPassword.setPassword(1, "1234", "1235", "123456").message)
        assertEquals("OTP length is smaller than 6", cases.setPassword.setPassword(1, "1234", "1234", "12345").message)
    }

    @Test
    fun otpDailyCapAndCooldown() {
        val today = getDayOfMonth(System.currentTimeMillis())
        // Three attempts recorded for today already meet the cap, so the send is refused.
        putPrefs("lastSmsSendDay" to "$today", "smsAttempt" to "3")
        val activity = login()
        val send = activity.openPhoneStep("01933333333").binding!!.continueButtonPassword
        click(send)
        until { toast() == "Try again next day." }
        // A send 45 s ago leaves 75 s of the 120 s cooldown for another number.
        putPrefs("smsAttempt" to "1", "timer" to "${System.currentTimeMillis() - 45_000}")
        click(send)
        until { toast() == "Wait 1:15 before trying with new number" }
        // Neither refused send reached the server for this number.
        assertNull(stub.lastOtp("01933333333"))
        // Another day starts the count again; Resend on the OTP screen keeps the same cap.
        putPrefs("lastSmsSendDay" to "${today % 28 + 1}", "smsAttempt" to "3", "timer" to "0")
        click(send)
        // On a new day the count starts over, so this send is attempt 1.
        until { activity.nav().currentDestination?.id == R.id.resetOtpFragment && pref("smsAttempt") == "1" }
        val otp = activity.screen<ResetOtpFragment>()
        // Setting the count back to the cap makes Resend meet the same limit as the phone step.
        putPrefs("smsAttempt" to "3")
        otp.waitForResend()
        click(otp.binding!!.resendButton)
        until { toast() == "Try again next day." }
    }

    @Test
    fun refusedTokenLogsInAgainWithTheSavedPinOrSignsOut() {
        val expired = Gson().toJson(User(token = "Bearer expired", phone = "01711111111"))
        putPrefs("userData" to expired, "phone" to "01711111111", "pass" to "1234")
        val again = splash()
        // With phone and pass saved, the refused token leads to a fresh login and a new session,
        // not a sign-out.
        until { started(again) == main && pref("userData") != expired }
        assertNotEquals("Bearer expired", savedUser().token)
        // Calling the @Before method again wipes phone and pass, leaving only the expired session.
        emptyPreferences()
        putPrefs("userData" to expired)
        val signedOut = splash()
        // With no saved credentials the session is removed and the user is sent to login.
        until { started(signedOut) == LoginActivity::class.java.name && pref("userData") == null }
    }

    @Test
    fun splashWithoutSessionFollowsTheNetwork() {
        online(false)
        val activity = splash()
        until { toast() == "No Network Available" }
        // While offline, the splash stays put and starts nothing.
        assertNull(started(activity))
        online(true)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // onAvailable is called by hand on every registered callback, as the platform would do
        // when the network comes back.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        until { started(activity) == LoginActivity::class.java.name }
    }

    @Test
    fun clearHandsOverToItsNextJobOnTheMainThread() {
        var onMain: Boolean? = null
        // clear takes a callback that runs after the store is emptied; the test records which
        // thread ran it.
        AppPreferences.store().clear { onMain = Looper.myLooper() == Looper.getMainLooper() }
        until { onMain != null }
        assertEquals(true, onMain)
    }
}
