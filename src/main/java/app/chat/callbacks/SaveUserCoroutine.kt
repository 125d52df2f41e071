package app.chat.callbacks

import app.model.User
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class SaveUserCoroutine(private val user: Any?, private val f: ChatsFragment) {
    suspend operator fun invoke() {
        val user = user as User?
        val f = f

        // The user is stored before launchLoad, so the reload sees it.
        f.viewModel.savedStateHandle.set("user", user)
        f.launchLoad()
    }
}
