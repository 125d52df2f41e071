/*
 * Does the same as ClearUserCoroutine: nulls the saved "user" and calls launchLoad.
 */
package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class ResetUserCoroutine(private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.savedStateHandle.set("user", null)
        fragment.launchLoad()
    }
}
