package app.main.jobs

import com.ralnonor.bizli.databinding.ManualCodeBinding
import app.model.User
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope

class SearchSubmitAction(private val user: User?, private val activity: MainActivity, private val binding: ManualCodeBinding) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null user sends a null token (the guest endpoint). The mode 0 callback hides the loading layout,
        // handles the result, then clears the field.
        activity.getMainViewModel().processScanCode(
            binding.inputField.text.toString(),
            user?.token,
            MainResponseCallback(0, activity, binding)
        )
    }
}
