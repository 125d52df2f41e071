/*
 * Launches a CoordinateFetcher in the map view model's scope with the fragment's current latitude
 * and longitude; the function returns without waiting for the fetch.
 */
package app.state

import androidx.lifecycle.viewModelScope
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.launch

suspend fun MapFragment.loadMapData() {
    val viewModel = mapViewModel

    val latitude = this.latitude
    val longitude = this.longitude

    viewModel.viewModelScope.launch { CoordinateFetcher(viewModel, latitude, longitude).fetch() }
}
