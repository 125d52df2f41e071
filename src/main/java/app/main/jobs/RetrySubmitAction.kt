/*
 * Resubmits the text currently in the input field for scan-code processing, with null as the
 * second argument and a MainResponseCallback built from 0.
 */
package app.main.jobs

import com.ralnonor.bizli.databinding.ManualCodeBinding
import com.ralnonor.bizli.presentation.main.MainActivity

class RetrySubmitAction(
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
