package app.main.jobs

import android.widget.FrameLayout
import app.databinding.FormBinding
import app.util.OperationResult
import app.util.hide
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.presentation.main.MainActivity
import java.io.IOException

/**
 * Mode 0 handles a scan result for the activity in owner and clears the form in payload. Other
 * modes cancel the call in owner. The i7.f_2 callbacks expect a continuation in payload.
 */
class MainResponseCallback(private val mode: Int, private val owner: Any?, private val payload: Any?) : (Any?) -> Unit, i7.f_2 {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val result = value as OperationResult
                val fragment = owner as MainActivity
                (fragment.binding.loadingLayout as FrameLayout).hide()
                // The input is cleared only after the result is handled.
                MainActivity.handleScanResult(fragment, result)
                ((payload as FormBinding).inputField as TextInputEditText).text?.clear()
            }
            else -> {
                // Cancels the pending call; failures while cancelling are ignored.
                try {
                    (owner as m7.n_2).cancel()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Resumes the waiting coroutine with the response.
     */
    override fun b(response: net.garrobex.F_2) {
        @Suppress("UNCHECKED_CAST")
        val r = payload as X6.h<Any?>
        r.resumeWith(Result.success(response))
    }

    override fun e(call: i7.e_2, exception: IOException) {
        // When C is set on the call, the failure is dropped and the continuation is not resumed.
        if (!(call as m7.n_2).C) {
            @Suppress("UNCHECKED_CAST")
            val r = payload as X6.h<Any?>
            r.resumeWith(Result.failure(exception))
        }
    }
}
