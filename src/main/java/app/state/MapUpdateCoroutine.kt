package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Circle
import route.PulsingCircle

suspend fun MapFragment.updateMap(
    scope: CoroutineScope,
    initialWorkerMarker: Circle,
    workerPolyline: CircleOptions,
    customerMarker: Circle
) {
    // The 700 ms pauses space out the two renders. Afterwards mapJobs holds only the second
    // PulsingCircle.
    delay(700)
    mapJobs = PulsingCircle(scope, initialWorkerMarker, workerPolyline, googleMap)

    delay(700)
    mapJobs = PulsingCircle(scope, customerMarker, workerPolyline, googleMap)
}
