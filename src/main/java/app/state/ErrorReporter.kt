package app.state

import app.flow.FlowCollector
import app.media.MessageError
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3

class ErrorReporter(val viewModel: StateViewModel) : Function3<FlowCollector<Any?>, Throwable, Continuation<Any?>, Any?> {

    override fun invoke(collector: FlowCollector<Any?>, error: Throwable, continuation: Continuation<Any?>): Any? {
        // A null message becomes the text "null", since toString is called on it.
        viewModel.uiState.updateState(null, MessageError(error.message.toString(), 0))
        return Unit
    }
}
