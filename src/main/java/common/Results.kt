package common

// The names the kind-switch handlers give the app.media results.
typealias ApiError = app.media.MessageError
typealias ApiSuccess = app.media.SuccessResult
typealias SessionExpired = app.media.LoadingState
