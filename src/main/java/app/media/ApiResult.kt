package app.media

/**
 * The outcome of a server call: SuccessResult, MessageError, or LoadingState when the session was
 * refused (HTTP 401).
 */
open class ApiResult(open val message: String) {
    val error: String get() = message
}

object LoadingState : ApiResult("Unauthorized")
