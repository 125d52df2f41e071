/*
 * Empty run, called on the main dispatcher when no saved user exists.
 */
package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ConversationFragment

class IdleNoUserTask(private val fragment: ConversationFragment) {
    suspend fun run() {}
}
