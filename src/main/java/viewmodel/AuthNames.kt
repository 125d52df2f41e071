package viewmodel

import app.auth.reset.ResetEventListener
import app.auth.viewmodel.ObserveRegistrationLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The name the sign-in fragments import the auth view model by. */
typealias AuthViewModel = app.auth.viewmodel.AuthViewModel

/** Launch block that loads the registration info; the continuation argument is unused. */
fun RegistrationEventsObserver(
    viewModel: AuthViewModel,
    callback: ResetEventListener,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { ObserveRegistrationLambda(viewModel, callback)() }
