package app.chat.callbacks

import app.model.User
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class SaveUserCoroutine(private val user: User?, private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        // The user is stored before launchLoad, so the reload sees it.
        fragment.viewModel.savedStateHandle.set("user", user)
        fragment.launchLoad()
    }
}
