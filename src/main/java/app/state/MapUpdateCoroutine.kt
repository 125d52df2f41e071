package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions

suspend fun MapFragment.updateMap(
    scope: CoroutineScope,
    initialWorkerMarker: Circle,
    workerPolyline: CircleOptions,
    customerMarker: Circle
) {
    // The 700 ms pauses space out the two pulses. Afterwards routeRenderer holds only the second
    // RouteRenderer; both pulse until the scope ends.
    delay(700)
    routeRenderer = RouteRenderer(scope, initialWorkerMarker, workerPolyline, googleMap)

    delay(700)
    routeRenderer = RouteRenderer(scope, customerMarker, workerPolyline, googleMap)
}
