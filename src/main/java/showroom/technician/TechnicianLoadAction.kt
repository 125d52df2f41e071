/*
 * Starts the technician fetch for the fragment's showroom in the view model's scope, so it
 * outlives the calling coroutine; nothing is loaded when showroomId is null.
 */
package showroom.technician

import androidx.lifecycle.viewModelScope
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment
import kotlinx.coroutines.launch

class TechnicianLoadAction(
    val fragment: ShowRoomWiseTechnicianFragment,
) {

    suspend fun invoke() {
        val id = fragment.showroomId?.toInt() ?: return
        val viewModel = fragment.viewModelLazy.value
        viewModel.viewModelScope.launch {
            TechnicianFetchAction(viewModel, id).invoke()
        }
    }
}
