package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class ResetUserCoroutine(private val f: ChatsFragment) {
    suspend operator fun invoke() {
        val f = f

        // Same steps as ClearUserCoroutine. Used when restoring the user failed.
        f.viewModel.savedStateHandle.set("user", null)
        f.launchLoad()
    }
}
