package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class ClearUserCoroutine(private val f: ChatsFragment) {
    suspend operator fun invoke() {
        val f = f

        // A null user is stored, so the next load runs without one.
        f.viewModel.savedStateHandle.set("user", null)
        f.launchLoad()
    }
}
