package mapmarker

// The Maps SDK's circle classes under the names the map helpers use.
typealias MarkerSet = com.google.android.gms.maps.model.CircleOptions
typealias MarkerStyleOptions = com.google.android.gms.maps.model.Circle
