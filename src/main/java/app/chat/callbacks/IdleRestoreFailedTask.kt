/*
 * Empty run, called on the main dispatcher after user restore throws.
 */
package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ConversationFragment

class IdleRestoreFailedTask(private val fragment: ConversationFragment) {
    suspend fun run() {}
}
