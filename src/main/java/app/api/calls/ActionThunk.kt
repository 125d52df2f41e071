package app.api.calls

import androidx.lifecycle.viewModelScope
import app.main.jobs.TransferPointLambda
import app.paging.CnPagingSource
import app.paging.ProductPagingSource
import app.ui.callback.PointCallback
import app.util.AppLogger
import binding.ProgressBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import dialog.PointDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The kind decides the work: 0 builds a CnPagingSource, 1 a ProductPagingSource, and any other
 * value starts a point transfer and returns Unit. Arguments are cast by position, so their types
 * must match the kind or a ClassCastException is thrown.
 */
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
        ((first as ProgressBinding).progressIndicator as CircularProgressIndicator).isIndeterminate = true
        val f = second as TransferPointFragment; with(f.viewModel) {
            val phone = f.binding!!.phoneInput.text.toString()
            // Empty or non-numeric points input becomes 0 and is still saved and sent.
            val pt = f.binding!!.pointInput.text.toString().toIntOrNull() ?: 0
            val remarks = f.binding!!.remarksInput.text.toString()
            val clickHandler = PointCallback(17, third as PointDialog, f)
            val token = userLiveData.value?.token
            // Stored before the request is launched, so before its outcome is known.
            prefs.save(pt, "transferredPoint")
            AppLogger.d("transferPoint: hi")
            viewModelScope.launch(
                Dispatchers.Main,
                block = TransferPointLambda(this, token, phone, pt, remarks, clickHandler)
            )
        }
        Unit
    }
}
}
