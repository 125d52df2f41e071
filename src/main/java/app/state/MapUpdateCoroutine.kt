package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mapmarker.MarkerSet
import mapmarker.MarkerStyleOptions
import route.RouteRenderer

suspend fun MapFragment.updateMap(
    scope: CoroutineScope,
    initialWorkerMarker: MarkerStyleOptions,
    workerPolyline: MarkerSet,
    customerMarker: MarkerStyleOptions
) {
    // The 700 ms pauses space out the two renders. Afterwards mapJobs holds only the second
    // RouteRenderer.
    delay(700)
    mapJobs = RouteRenderer(scope, initialWorkerMarker, workerPolyline, googleMap)

    delay(700)
    mapJobs = RouteRenderer(scope, customerMarker, workerPolyline, googleMap)
}
