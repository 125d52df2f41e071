package app.state

import androidx.lifecycle.ViewModel
import app.flow.FlowUtils
import app.flow.MutableFlowSource
import app.payment.AppRepository

class StateViewModel(val repository: AppRepository): ViewModel() {

    val uiState: MutableFlowSource<Any?> = FlowUtils.newStateFlow(null)
    /**
     * Same object as uiState, which starts as null.
     */
    val stateFlow: MutableFlowSource<Any?> = uiState
}
