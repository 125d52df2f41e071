/*
 * Publishes any Throwable as a MessageError state; a null message becomes the text "null".
 */
package app.state

import app.media.MessageError

class ErrorReporter(val viewModel: StateViewModel) {

    fun invoke(error: Throwable) {
        viewModel.uiState.value = MessageError(error.message.toString(), 0)
    }
}
