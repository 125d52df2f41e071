package authui

import app.auth.reset.ResetOtpStateObserver
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Launch block of the OTP screen: collects resend results; the continuation argument is unused. */
fun OtpStateObserver(fragment: ResetOtpFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { ResetOtpStateObserver(fragment)() }
