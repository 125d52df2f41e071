package app.state

import androidx.lifecycle.viewModelScope
import app.model.ShowRoomLocationData
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.launch
import showroom.technician.TechnicianFetchAction

suspend fun MapFragment.loadDetail(item: ShowRoomLocationData?) {
    // A null item or a missing or non-numeric code skips the fetch. The code converted to Int is used as the technician id.
    item?.code?.toIntOrNull()?.let { technicianId ->
        val viewModel = searchViewModel
        viewModel.viewModelScope.launch { TechnicianFetchAction(viewModel, technicianId).invoke() }
    }
}
