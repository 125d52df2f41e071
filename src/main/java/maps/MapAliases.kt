package maps

// The map screen's helpers under the names MapFragment gives them.
typealias MapButtonClickListener = app.state.ViewActionLambda
typealias MapResultCallback = app.state.CallPermissionCallback
typealias MapViewModel = app.state.StateViewModel
