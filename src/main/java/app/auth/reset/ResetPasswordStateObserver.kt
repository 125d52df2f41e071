/*
 * Collects the password-reset view model's navigation flow and passes each value to a
 * CollectorDispatch built from the fragment and kind 2. The wrapper function below turns this into
 * a block that a coroutine launch can run.
 */
package app.auth.reset

import app.process.CollectorDispatch
import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ResetPasswordStateObserver(private val fragment: ResetPasswordFragment) {

    suspend operator fun invoke() {
        fragment.viewModelLazy.value.navFlow.collect(CollectorDispatch(fragment, 2))
    }
}

/** The launch-block form; the continuation argument is unused. */
fun ResetPasswordStateObserver(fragment: ResetPasswordFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { ResetPasswordStateObserver(fragment)() }
