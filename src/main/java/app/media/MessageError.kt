package app.media

/**
 * An error result: the message, with a code or a title where the caller gives one.
 */
class MessageError(message: String) : ApiResult(message) {
    var code: Int = 0
        private set
    var title: String = ""
        private set

    constructor(message: String, code: Int) : this(message) {
        this.code = code
    }

    constructor(title: String, message: String) : this(message) {
        this.title = title
    }
}
