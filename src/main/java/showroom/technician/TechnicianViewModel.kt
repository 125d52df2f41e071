/*
 * Holds the repository and one nullable ApiResult state flow starting at null; dataFlow is the
 * same flow object under a second name.
 */
package showroom.technician

import androidx.lifecycle.ViewModel
import app.media.ApiResult
import app.payment.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow

class TechnicianViewModel(
    @JvmField val repository: AppRepository,
) : ViewModel() {

    @JvmField val stateFlow = MutableStateFlow<ApiResult?>(null)
    @JvmField val dataFlow = stateFlow
}
