/*
 * Handles fused location results for the showrooms screen. It takes the last fix in the batch,
 * stores its coordinates on the fragment and navigates to the shop screen with them as arguments.
 * It then unregisters itself, so only one fix is acted on.
 */
package app.showrooms.home

import android.util.Log
import androidx.core.os.bundleOf
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import app.media.navigateSafelyFromContext

class LocationUpdateCallback(
    private val fragment: ShowroomsFragment
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        with(fragment) {
            // An empty location list skips everything, including the removal, so updates keep
            // arriving and only a warning is logged.
            locationResult.locations.lastOrNull()?.let { location ->

                defaultLatitude = location.latitude
                defaultLongitude = location.longitude

                // The stored fields are read back here, so the bundle carries the same values that
                // were just assigned.
                navigateSafelyFromContext(
                    navController,
                    R.id.shopFragment,
                    bundleOf("latitude" to defaultLatitude, "longitude" to defaultLongitude)
                )

                Log.d("Location", "Latitude: $defaultLatitude, Longitude: $defaultLongitude")
                // A single fix is enough, so stop listening
                fusedLocationClient.removeLocationUpdates(this@LocationUpdateCallback)

            } ?: Log.w("Location", "Failed to get location update")
        }
    }
}
