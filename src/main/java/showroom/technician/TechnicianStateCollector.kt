package showroom.technician

import android.widget.RelativeLayout
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.setGone
import app.media.showErrorFragmentToast
import app.media.showView
import app.model.ShowroomWiseTechnicianResponse
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment
import showroom.technician.adapter.MarkerListAdapter

class TechnicianStateCollector(
    val fragment: ShowRoomWiseTechnicianFragment,
) {

    /**
     * Maps each result onto the list and the empty-state view. Loading and null leave the screen
     * unchanged.
     */
    suspend fun invoke(state: ApiResult?) {
        val tech = fragment
        when {
            state is SuccessResult -> {
                val list = (state.data as ShowroomWiseTechnicianResponse).data
                (tech.adapterLazy.value as MarkerListAdapter).submitList(list)
                // The empty-state view is shown only for an empty list
                if (list?.isEmpty() == true) {
                    showView(tech.binding.emptyState.root as RelativeLayout)
                } else {
                    setGone(tech.binding.emptyState.root as RelativeLayout)
                }
            }
            state is MessageError -> {
                showErrorFragmentToast(tech, state.message)
                // On error the adapter keeps its previous list, while the empty-state view is
                // shown.
                showView(tech.binding.emptyState.root as RelativeLayout)
            }
            state == LoadingState || state == null -> {
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
