/*
 * Stores null under "user" in the ViewModel's saved state, then reloads through launchLoad.
 */
package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class ClearUserCoroutine(private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.savedStateHandle.set("user", null)
        fragment.launchLoad()
    }
}
