/*
 * Handles a tap on a contact row in the recipient list. Unless the contact's number equals the
 * signed-in user's phone, it shows the progress bar, starts a number lookup on the conversation
 * view model's scope and publishes the contact as the floating menu state.
 */
package app.list.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.main.jobs.ConversationViewModel
import app.main.jobs.HomeViewModel
import app.main.jobs.LookupNumberCoroutine
import app.media.showInfoToast
import app.media.showView
import app.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactSendListener(
    private val contact: Contact,
    private val adapter: MultiTypeAdapter,
    private val host: PhoneContactHolder
) : View.OnClickListener{
    /** The chat view model of the activity the list is in (kind 1 keeps it as lifecycleOwner). */
    private val viewModel get() = ViewModelProvider(adapter.lifecycleOwner as ViewModelStoreOwner)[ConversationViewModel::class.java]
    /** The recipient search's view model (kind 1 keeps it as navigator), which holds the signed-in user. */
    private val homeViewModel get() = adapter.navigator as HomeViewModel

    override fun onClick(v: View?) {
        val toNumber = contact.number
        val currentNumber = homeViewModel.userLiveData.value?.phone
        // If both numbers are null they compare equal, so the tap ends in the toast.
        if (toNumber != currentNumber) {
            (adapter.viewModel as? View)?.findViewById<View>(com.ralnonor.bizli.R.id.progressBar)?.showView()
            (toNumber ?: "").let { number ->
                viewModel.run {
                    // The lookup runs on the IO dispatcher, and a missing token is passed as an
                    // empty string. floatingMenuState is set right after the launch, without
                    // waiting for the lookup.
                    viewModelScope.launch(Dispatchers.IO) {
                        LookupNumberCoroutine(this@run, homeViewModel.userLiveData.value?.token.orEmpty(), number)()
                    }
                    floatingMenuState.value = contact
                }
            }
        } else {
            host.context.showInfoToast("Can't send message to yourself")
        }
   }
}
