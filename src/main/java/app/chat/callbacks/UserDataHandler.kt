/*
 * Applies a restored user to the chat screen. With a Bearer token and a numeric contact id, it
 * saves the user in saved state, sets the thread info from the contact fields, then loads history.
 * If any check fails, it returns without doing anything else.
 */
package app.chat.callbacks

import app.model.SecondaryUser
import app.model.User
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment

class UserDataHandler(
    private val userData: User?,
    private val fragment: ConversationFragment,
) {
    suspend fun handle() {
        val user = userData ?: return
        val authToken = user.token
        if (authToken?.startsWith("Bearer ") != true) return
        val threadId = fragment.contactId ?: return
        val vm = fragment.viewModel
        vm.savedStateHandle["user"] = user

        // The user is already saved when a non-numeric id such as "abc" makes this return.
        val id = threadId.toIntOrNull() ?: return

        vm.setThreadInfo(
            SecondaryUser(
                threadId = id,
                name = fragment.contactName,
                title = fragment.contactName,
                phone = fragment.contactPhone,
                avatar = null,
            )
        )
        fragment.loadHistory()
    }
}
