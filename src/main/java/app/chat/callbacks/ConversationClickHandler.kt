/*
 * Runs one of the floating message menu's two actions when a view is clicked, choosing the action
 * from the branch given at construction. Both actions read the menu's current value from the
 * fragment's view model.
 */
package app.chat.callbacks

import android.view.View
import androidx.lifecycle.viewModelScope
import app.databinding.ConversationViewBinding
import app.media.copyToClipboard
import app.media.setInvisible
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.launch

/**
 * Click action is fixed by branch: 0 copies the floating menu's message text, any other branch
 * deletes its message id. Both hide the floating menu first.
 */
class ConversationClickHandler(
    private val binding: ConversationViewBinding,
    private val fragment: ConversationFragment,
    private val branch: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (branch) {
            0 -> {
                setInvisible(binding.menuContainer)
                // The third element of the floating-menu value is the copied text. If the menu
                // value is unset, null is passed to the clipboard helper.
                copyToClipboard(fragment.context, fragment.viewModel.floatingMenuLiveData.value?.third)
            }

            else -> { // 1
                setInvisible(binding.menuContainer)
                val vm = fragment.viewModel
                val messageItem = fragment.viewModel.floatingMenuLiveData.value?.first
                val callback = ConversationResultCallback(fragment, 0)
                // The token and message item are read before the coroutine starts, so the delete
                // uses the values current at click time.
                val token = vm.userLiveData.value?.token
                vm.viewModelScope.launch {
                    vm.deleteMessage(token, messageItem, callback)
                }
            }
        }
    }
}
