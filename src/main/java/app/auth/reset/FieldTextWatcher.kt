/*
 * One TextWatcher serves several screens, with index choosing the behaviour and target and extra
 * cast to that screen's fragment and binding. For index 0, 2, 3 and any value other than 1,
 * afterTextChanged hides the keyboard once the field holds exactly four characters, passing the
 * screen's button as the view. Index 1 drives the chats search in onTextChanged instead: it swaps
 * the chat list for the results list, starts a search past four characters, and restores the chat
 * list when the field is emptied. Callers must pass target and extra in the order the branch casts
 * them, or a ClassCastException is thrown on the first edit.
 */
package app.auth.reset

import android.text.Editable
import android.text.TextWatcher
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnonor.bizli.databinding.CnSendBinding
import com.ralnonor.bizli.databinding.LoginFragmentBinding
import com.ralnonor.bizli.databinding.TransferBinding
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import com.ralnonor.bizli.presentation.main.home.CnSendFragment
import com.ralnonor.bizli.presentation.main.home.TransferCashFragment
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import com.ralnonor.bizli.databinding.ChatsBinding
import app.media.fadeIn
import app.media.fadeOut
import app.media.hideKeyboard
import app.media.makeGone
import app.media.makeInvisible
import app.media.makeVisible
import app.paging.ChatPagingSource

/**
 * The keyboard branches expect target to be a fragment and extra a binding, while index 1 expects
 * the reverse: target a ChatsBinding and extra a ChatsFragment.
 */
internal class FieldTextWatcher(
    private val index: Int,
    private val target: Any,
    private val extra: Any
) : TextWatcher {

    private fun ignoreEditable(editable: Editable?) {}
    private fun ignoreBeforeText(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeA(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeB(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeC(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeD(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeE(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeF(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeG(start: Int, before: Int, count: Int, sequence: CharSequence) {}
    private fun ignoreChangeH(start: Int, before: Int, count: Int, sequence: CharSequence) {}

    /**
     * Runs after every edit, so the length checks below see the final text; index 1 has no work
     * here.
     */
    override fun afterTextChanged(editable: Editable?) {
        when (index) {

            0 -> {
                // Only an exact length of 4 acts: typing a fifth character gives length 5 and does
                // nothing, but deleting back to 4 hides the keyboard again.
                if (editable != null && editable.length == 4) {
                    val fragment = target as LoginFragment
                    val activity = fragment.activity
                    // The activity is null while the fragment is detached, and the keyboard is
                    // then left alone.
                    if (activity != null) {
                        val b = extra as LoginFragmentBinding
                        hideKeyboard(activity, b.loginButton as TextView)
                    }
                }
            }

            1 -> {}

            // Same rule as index 0, but for the CnSend screen and its submit button.
            2 -> {
                if (editable != null && editable.length == 4) {
                    val sendFrag = target as CnSendFragment
                    val activity = sendFrag.activity
                    if (activity != null) {
                        val b = extra as CnSendBinding
                        hideKeyboard(activity, b.submitButton as TextView)
                    }
                }
            }

            // Index 3 and the else branch both cast extra to TransferBinding and differ only in
            // the fragment type cast from target.
            3 -> {
                if (editable != null && editable.length == 4) {
                    val cashFrag = target as TransferCashFragment
                    val activity = cashFrag.activity
                    if (activity != null) {
                        val b = extra as TransferBinding
                        hideKeyboard(activity, b.submitButton as TextView)
                    }
                }
            }

            else -> {
                // Reached for index 4 or more and for negative values, so target must be a
                // TransferPointFragment there.
                if (editable != null && editable.length == 4) {
                    val pointFrag = target as TransferPointFragment
                    val activity = pointFrag.activity
                    if (activity != null) {
                        val b = extra as TransferBinding
                        hideKeyboard(activity, b.submitButton as TextView)
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Only index 1 acts here; all other indexes, 2 and 3 included, fall through to empty branches.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (index) {
            0 -> {}
            1 -> {
                val b = target as ChatsBinding
                val fragment = extra as ChatsFragment

                // This swap happens on every change, so for lengths 1 to 4 the results list is
                // shown with whatever it already held and no search runs; typing "ab" shows
                // results without searching.
                makeGone(b.chatList as RecyclerView)
                val resultsList = b.resultsList as RecyclerView
                makeVisible(resultsList)

                // sequence is asserted non-null; a length of 5 or more, for example "hello",
                // starts a search with the full text and shows the progress bar.
                if (sequence!!.length > 4) {
                    resultsList.invalidate()
                    fragment.viewModel.search(sequence.toString())
                    makeVisible(b.progressBar as ProgressBar)
                    // fragment.binding is asserted non-null, so an edit arriving after the view is
                    // torn down throws here.
                    makeInvisible(fragment.binding!!.emptyText as TextView)
                } else if (sequence.length == 0) {
                    // An empty field undoes the swap and decides whether the empty-state text is
                    // shown.
                    makeGone(resultsList)
                    makeVisible(b.chatList as RecyclerView)
                    // pageCount is null while the LiveData holds no value, which fails the zero
                    // test and hides the empty text.
                    val pageCount = ChatPagingSource.pageCountLiveData.value?.toInt()
                    if (pageCount == 0) {
                        // Only an exact page count of 0 fades the progress bar out and the empty
                        // text in, each given a duration of 200L.
                        fadeOut(fragment.binding!!.progressBar as ProgressBar, 200L)
                        fadeIn(fragment.binding!!.emptyText as TextView, 200L)
                    } else {
                        makeInvisible(fragment.binding!!.emptyText as TextView)
                    }
                }
            }

            else -> {}
        }
    }
}
