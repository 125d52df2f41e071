package app.state

import androidx.lifecycle.lifecycleScope
import app.media.showInfoFragmentToast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.launch

/** A marker tap: shows its title and lists that showroom's technicians under the map. */
class MarkerClickListener(val fragment: MapFragment) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        fragment.showInfoFragmentToast(marker.title)
        // The showroom is found by its coordinates, compared as numbers: the server's text
        // ("23.78403750") need not read like Double.toString. With no match (the "You are here"
        // marker) null is passed and nothing is fetched.
        val position = marker.position
        val showRoomLocationData = fragment.markers?.firstOrNull {
            it?.lat?.toDoubleOrNull() == position.latitude && it?.lng?.toDoubleOrNull() == position.longitude
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.loadDetail(showRoomLocationData) }
        // false keeps the map's default behaviour: centre on the marker and show its info window.
        return false
    }
}
