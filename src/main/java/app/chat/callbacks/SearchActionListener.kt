package app.chat.callbacks

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.media.hideKeyboard
import app.media.setGone
import app.media.setInvisible
import app.media.showView
import com.ralnonor.bizli.databinding.ChatsBinding as ChatsFragmentBinding
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

/**
 * The integer picks the screen: 0 chats. b must be the matching binding, or the casts throw.
 */
class SearchActionListener(private val f: Fragment, private val b: Any, private val i: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
        when (i) {
            0 -> {
                // Only the search IME action is consumed. Returning false leaves other actions to
                // default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    f as ChatsFragment
                    b as ChatsFragmentBinding
                    f.activity?.hideKeyboard()
                    // The chat list is hidden while results show. The progress bar stays up until
                    // ChatsResultCallback or HideProgressDelayCoroutine hides it.
                    b.chatList.setInvisible()
                    b.resultsList.showView()
                    val searchText = b.searchInput.text.toString()
                    f.viewModel.startChatWithPhone(searchText)
                    b.progressBar.showView()
                    f.binding!!.emptyText.setGone()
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
