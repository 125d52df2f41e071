/*
 * Holds three untyped arguments and a kind code, and produces a different result each time it is
 * invoked. Kind 0 builds a CnPagingSource and kind 1 builds a ProductPagingSource, each from a
 * repository's api plus the remaining arguments. Any other kind starts a point transfer from a
 * TransferPointFragment's inputs and returns Unit. The arguments are cast only at invoke time, so
 * a caller must pass the types the chosen kind expects or a ClassCastException is thrown.
 */
package app.api.calls

import androidx.lifecycle.viewModelScope
import androidx.appcompat.app.AlertDialog
import app.auth.reset.ClickHandler
import app.main.jobs.TransferPhonePointsLambda
import app.paging.CnPagingSource
import app.paging.ProductPagingSource
import app.util.AppLogger
import com.ralnonor.bizli.databinding.DialogLayoutTransferMobileBinding
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionThunk(val first: Any, val second: Any, val third: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any = when(kind) {
    0 -> CnPagingSource(
                    (first as RemoteRepository).api,
                    second as String,
                    third as String
                )
    1 -> ProductPagingSource(
                    (first as ShopRepository).api,
                    second as String,
                    third as Int?
                )
    else -> {
        (first as DialogLayoutTransferMobileBinding).execute.isIndeterminate = true
        val f = second as TransferPointFragment; with(f.viewModel) {
            val phone = f.binding!!.phoneInput.text.toString()
            // A blank or non-numeric entry becomes 0 instead of failing; for example "12a" gives
            // 0.
            val points = f.binding!!.pointInput.text.toString().toIntOrNull() ?: 0
            val pin = f.binding!!.pinInput.text.toString()
            val clickHandler = ClickHandler(17, third as AlertDialog, f)
            val token = userLiveData.value?.token
            // Stored before the request is launched, so before its outcome is known. The success
            // screen reads it from the saved state.
            savedStateHandle["transferredPoint"] = points
            AppLogger.d("transferPoint: hi")
            // The request runs in the view model's scope on the main thread. Its outcome goes to
            // clickHandler, not back to this invoke.
            viewModelScope.launch(Dispatchers.Main) {
                TransferPhonePointsLambda(this@with, token.orEmpty(), phone, points, pin) { clickHandler(it) }()
            }
        }
        // Returns at once while the transfer is still running, so Unit says nothing about success.
        Unit
    }
}
}
