package app.main.jobs

import com.ralnonor.bizli.databinding.ManualCodeBinding
import app.media.ApiResult
import app.media.setInvisible
import com.ralnonor.bizli.presentation.main.MainActivity

/**
 * Mode 0 handles a scan result for the activity in owner and clears the form in payload. Other
 * modes cancel the call in owner.
 */
class MainResponseCallback(private val mode: Int, private val owner: Any?, private val payload: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val result = value as ApiResult
                val activity = owner as MainActivity
                activity.binding.loadingLayout.setInvisible()
                // The input is cleared only after the result is handled.
                MainActivity.handleScanResult(activity, result)
                (payload as ManualCodeBinding).inputField.text?.clear()
            }
            else -> {
                // Cancels the pending call; failures while cancelling are ignored.
                try {
                    (owner as okhttp3.Call).cancel()
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
