/*
 * Holds the repository and one nullable ApiResult state flow that starts at null; stateFlow is the
 * same instance as uiState.
 */
package app.state

import androidx.lifecycle.ViewModel
import app.media.ApiResult
import app.payment.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow

class StateViewModel(val repository: AppRepository): ViewModel() {

    val uiState: MutableStateFlow<ApiResult?> = MutableStateFlow(null)
    val stateFlow: MutableStateFlow<ApiResult?> = uiState
}
