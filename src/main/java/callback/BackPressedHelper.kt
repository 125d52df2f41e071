package callback

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** The static form of addCallback: while owner is started, each back press hands the callback to handler. */
object BackPressedHelper {
    @JvmStatic
    fun addCallback(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner, handler: (OnBackPressedCallback) -> Unit) =
        dispatcher.addCallback(owner) { handler(this) }
}
