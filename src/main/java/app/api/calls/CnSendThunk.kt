package app.api.calls

import androidx.lifecycle.viewModelScope
import app.main.jobs.CnSendLambda
import app.paging.TransactionPagingSource
import app.ui.callback.PointCallback
import app.util.AppLogger
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ralnonor.bizli.databinding.CnSendBinding
import com.ralnonor.bizli.presentation.main.home.CnSendFragment
import dialog.PointDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind 0 builds a TransactionPagingSource from three strings; any other value starts a send and
 * returns Unit. Arguments are cast by position and must match the kind.
 */
class CnSendThunk(val first: Any, val second: Any, val third: Any, val fourth: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any = when(kind) {
    0 -> TransactionPagingSource(
                        (first as RemoteRepository).api,
                        second as String,
                        third as String,
                        fourth as String
                    )
    else -> {
        ((first as I1_2).s as CircularProgressIndicator).isIndeterminate = true
        val f = second as CnSendFragment; with(f.viewModel) {
            // Empty or non-numeric points input is saved and sent as 0.
            val pt = f.binding!!.pointInput.text.toString().toIntOrNull() ?: 0
            // Remarks come from the binding passed as third, while points come from the fragment's
            // own binding.
            val remarks = (third as CnSendBinding).remarksInput.text.toString()
            val clickHandler = PointCallback(9, f, fourth as PointDialog)
            val token = userLiveData.value?.token
            prefs.save(pt, "transferredPoint")
            AppLogger.d("cnPoint: hi")
            viewModelScope.launch(
                Dispatchers.Main,
                block = CnSendLambda(this, token, pt, remarks, clickHandler)
            )
        }
        Unit
    }
}
}
