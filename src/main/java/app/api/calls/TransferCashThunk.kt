package app.api.calls

import androidx.lifecycle.viewModelScope
import app.main.jobs.transferCashCoroutine
import app.ui.home.TransferCashConfirmHandler
import com.ralnonor.bizli.databinding.TransferCashConfirmBinding
import com.ralnonor.bizli.presentation.main.home.TransferCashConfirmFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends the confirmed cash transfer once the hold indicator is full: the phone, amount and PIN the
 * form passed in; the result goes to TransferCashConfirmHandler kind 4 (receipt or error).
 */
class TransferCashThunk(
    private val binding: TransferCashConfirmBinding,
    private val fragment: TransferCashConfirmFragment,
) : () -> Unit {
    override fun invoke() {
        binding.sendButton.isIndeterminate = true
        val viewModel = fragment.getViewModel()
        val token = viewModel.userLiveData.value?.token
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            transferCashCoroutine(
                viewModel, token.orEmpty(), fragment.phone.orEmpty(), fragment.amount ?: 0,
                fragment.password.orEmpty(), TransferCashConfirmHandler(fragment, 4)
            )
        }
    }
}
