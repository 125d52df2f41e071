/*
 * Handles the keyboard's search action on the chats screen. It hides the keyboard, replaces the
 * chat list with the results list, passes the typed text to startChatWithPhone and shows the
 * progress bar. Returning true consumes the action. Any other action or mode returns false, so
 * default handling runs.
 */
package app.chat.callbacks

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.media.hideKeyboard
import app.media.setGone
import app.media.setInvisible
import app.media.showView
import com.ralnonor.bizli.databinding.ChatsBinding
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

/**
 * The integer picks the screen: 0 chats. binding must be the matching binding, or the casts throw.
 */
class SearchActionListener(private val fragment: Fragment, private val binding: Any, private val mode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // These bare casts smart-cast fragment and binding for the rest of this
                    // branch.
                    fragment as ChatsFragment
                    binding as ChatsBinding
                    fragment.activity?.hideKeyboard()
                    binding.chatList.setInvisible()
                    binding.resultsList.showView()
                    // The text is passed as typed, with no trimming or empty check.
                    val searchText = binding.searchInput.text.toString()
                    fragment.viewModel.startChatWithPhone(searchText)
                    // ChatsResultCallback and HideProgressDelayCoroutine can each hide this bar
                    // again.
                    binding.progressBar.showView()
                    // This reads fragment.binding, not the passed binding. It throws if the
                    // fragment's view is gone.
                    fragment.binding!!.emptyText.setGone()
                    true
                } else {
                    false
                }
            }
            // Cases 1 (transactions) and 2 (orders) belonged to other screens and are not joined.
            else -> return false
        }
    }
}
