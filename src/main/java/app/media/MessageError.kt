package app.media

/**
 * An error result that carries only the given message text.
 */
internal class MessageError(message: String) : ApiResult(message)
