/*
 * Adds a Google Maps marker for each showroom location on success, titled with its address, after
 * storing the list in markers; an error or loading state shows an error toast.
 */
package app.state

import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.showErrorFragmentToast
import app.model.ShowRoomLocationData
import com.google.android.gms.maps.model.LatLng
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import com.google.android.gms.maps.model.MarkerOptions

suspend fun MapFragment.handleMarkerResult(result: ApiResult?) {
    when (result) {
        is MessageError -> {
            showErrorFragmentToast(result.message)
        }

        is SuccessResult -> {
            // The cast checks only that data is a List; element types are not verified until each
            // entry is read.
            @Suppress("UNCHECKED_CAST")
            val locations = result.data as List<ShowRoomLocationData?>?
            this.markers = locations

            locations?.forEach { coord ->
                val latitude = coord?.lat?.toDouble() ?: 0.0
                val longitude = coord?.lng?.toDouble() ?: 0.0
                val latLng = LatLng(latitude, longitude)

                this.googleMap.addMarker(
                    MarkerOptions().position(latLng).title(coord?.address)
                )
            }
        }

        LoadingState -> {
            showErrorFragmentToast(result.message)
        }

        else -> {}
    }
}
