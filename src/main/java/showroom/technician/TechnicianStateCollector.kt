/*
 * Renders each ApiResult onto the fragment: success submits the response list and toggles the
 * empty-state view, an error shows a toast and clears the list, and loading or null changes
 * nothing.
 */
package showroom.technician

import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.setGone
import app.media.showErrorFragmentToast
import app.media.showView
import app.model.ShowroomWiseTechnicianResponse
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment

class TechnicianStateCollector(
    val fragment: ShowRoomWiseTechnicianFragment,
) {

    suspend fun invoke(state: ApiResult?) {
        when {
            state is SuccessResult -> {
                val list = (state.data as ShowroomWiseTechnicianResponse).data
                fragment.adapterLazy.value.submitList(list)
                // The empty-state view is shown only for an empty list
                if (list?.isEmpty() == true) {
                    fragment.binding.emptyState.showView()
                } else {
                    fragment.binding.emptyState.setGone()
                }
            }
            state is MessageError -> {
                fragment.showErrorFragmentToast(state.message)
                // On error the old list is cleared and the empty-state view is shown.
                fragment.adapterLazy.value.submitList(null)
                fragment.binding.emptyState.showView()
            }
            // This includes the null that StateUpdater writes before each new state, so the screen
            // keeps its last content.
            state == LoadingState || state == null -> {
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
