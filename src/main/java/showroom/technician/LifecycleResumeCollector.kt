/*
 * Runs UiStateCollector each time the fragment reaches RESUMED, cancelling it when the lifecycle
 * drops below RESUMED and starting it again on the next resume.
 */
package showroom.technician

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment

class LifecycleResumeCollector(
    val fragment: ShowRoomWiseTechnicianFragment,
) {

    suspend fun invoke() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.RESUMED,
        ) {
            UiStateCollector(fragment).invoke()
        }
    }
}
