/*
 * Reads the input field's current text and hands it to the main view model's scan-code processing,
 * together with a MainResponseCallback built from 0.
 */
package app.main.jobs

import com.ralnonor.bizli.databinding.ManualCodeBinding
import com.ralnonor.bizli.presentation.main.MainActivity

class SubmitInputAction(
    private val activity: MainActivity,
    private val binding: ManualCodeBinding,
) {
    suspend operator fun invoke() {
        activity.mainViewModel.processScanCode(
            binding.textInput.text.toString(),
            null,
            MainResponseCallback(0, activity, binding),
        )
    }
}
