package app.media

/**
 * The outcome of a server call: SuccessResult, MessageError, or LoadingState when the session was
 * refused (HTTP 401).
 */
open class ApiResult(open val message: String) {
    val error: String get() = message

    /** The result kinds under the nested names some callers use. */
    companion object {
        val LoadingState get() = app.media.LoadingState
        fun SuccessResult(data: Any?) = app.media.SuccessResult(data)
        fun MessageError(message: String) = app.media.MessageError(message)
    }
}

object LoadingState : ApiResult("Unauthorized")
