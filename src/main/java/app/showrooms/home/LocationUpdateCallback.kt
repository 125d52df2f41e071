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
            // Uses the newest location in the batch. An empty batch only logs a warning.
            locationResult.locations.lastOrNull()?.let { location ->

                latitude = location.latitude
                longitude = location.longitude

                // The coordinates are kept on the fragment and also passed to shopFragment as
                // arguments.
                navController?.let {
                    navigateSafelyFromContext(
                        it,
                        R.id.shopFragment,
                        bundleOf("latitude" to latitude, "longitude" to longitude)
                    )
                }

                Log.d("Location", "Latitude: $latitude, Longitude: $longitude")
                // A single fix is enough, so stop listening
                fusedLocationClient.removeLocationUpdates(this@LocationUpdateCallback)

            } ?: Log.w("Location", "Failed to get location update")
        }
    }
}
