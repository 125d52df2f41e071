/*
 * Collects the view model's dataFlow into TechnicianStateCollector, and collectLatest cancels an
 * unfinished render when a newer state arrives.
 */
package showroom.technician

import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment
import kotlinx.coroutines.flow.collectLatest

class UiStateCollector(
    val fragment: ShowRoomWiseTechnicianFragment,
) {

    suspend fun invoke() {
        val vm = fragment.viewModelLazy.value
        val collector = TechnicianStateCollector(fragment)
        vm.dataFlow.collectLatest { collector.invoke(it) }
    }
}
