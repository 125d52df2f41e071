package app.list.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.main.jobs.SyncUserCredentialsCoroutine
import app.media.showInfoToast
import app.media.showView
import app.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Contact click that opens a send flow, unless the number is the user's own.
 */
class ContactSendListener(
    private val contact: Contact,
    private val mainContents: MainContentsCallback,
    private val host: SendHost
) : View.OnClickListener{
    override fun onClick(v: View?) {
        val toNumber = contact.number
        val currentNumber = mainContents.viewModel.userLiveData.value?.phone
        // Plain equality, so a contact with no number is treated as self when the user's phone is
        // also null.
        if (toNumber != currentNumber) {
            mainContents.progressBar.showView()
            (toNumber ?: "").let { number ->
                mainContents.viewModel.run {
                    viewModelScope.launch(
                        Dispatchers.IO,
                        block = SyncUserCredentialsCoroutine(this, userLiveData.value?.token, number)
                    )
                    // The menu state is set right away and does not wait for the launched sync.
                    floatingMenuState.value = contact
                }
            }
        } else {
            host.context.showInfoToast("Can't send message to yourself")
        }
   }
}
