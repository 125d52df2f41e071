/*
 * Builds one of two results from untyped arguments, chosen by kind when invoked. Kind 0 builds a
 * TransactionPagingSource from a RemoteRepository's api and three strings, the last two nullable.
 * Any other kind starts a points transfer from a CnSendFragment and returns Unit before the
 * transfer finishes. Arguments are cast only when invoked, so their types must match the kind.
 */
package app.api.calls

import androidx.lifecycle.viewModelScope
import androidx.appcompat.app.AlertDialog
import app.auth.reset.ClickHandler
import app.main.jobs.TransferPointsAction
import app.paging.TransactionPagingSource
import app.util.AppLogger
import com.ralnonor.bizli.databinding.CnSendBinding
import com.ralnonor.bizli.databinding.DialogCnSendBinding
import com.ralnonor.bizli.presentation.main.home.CnSendFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CnSendThunk(val first: Any, val second: Any, val third: Any, val fourth: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any = when(kind) {
    0 -> TransactionPagingSource(
                        (first as RemoteRepository).api,
                        second as String,
                        third as String?,
                        fourth as String?
                    )
    else -> {
        (first as DialogCnSendBinding).progressBar.isIndeterminate = true
        val f = second as CnSendFragment; with(f.viewModel) {
            // Non-numeric or empty amounts become 0; for example "abc" yields 0.
            val points = f.binding!!.amountInput.text.toString().toIntOrNull() ?: 0
            // The PIN comes from the binding passed as third, while points come from the fragment's
            // own binding.
            val pin = (third as CnSendBinding).pinInput.text.toString()
            val clickHandler = ClickHandler(9, f, fourth as AlertDialog)
            val token = userLiveData.value?.token
            // Uses the same saved-state key as the phone transfer, written before the transfer
            // result is known.
            savedStateHandle["transferredPoint"] = points
            AppLogger.d("cnPoint: hi")
            viewModelScope.launch(Dispatchers.Main) {
                // The outcome is reported through clickHandler once the coroutine finishes, not
                // through this return value.
                TransferPointsAction(this@with, token.orEmpty(), points, pin, clickHandler)()
            }
        }
        Unit
    }
}
}
