/*
 * Wraps a function as a LiveData observer. It counts as equal to any other observer adapter that
 * has the same delegate, so a new wrapper can match one already registered. hashCode uses the
 * delegate, in step with equals.
 */
package app.chat.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(
    private val id: Int,
    private val delegate: (Any?) -> Any?,
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): kotlin.Function<*> = delegate

    override fun onChanged(value: Any?) {
        delegate(value)
    }

    override fun equals(other: Any?): Boolean = when (id) {
        0 -> other is Observer<*> && other is FunctionAdapter && delegate == other.functionDelegate
        else -> other is Observer<*> && other is FunctionAdapter && delegate == other.functionDelegate
    }

    override fun hashCode(): Int = delegate.hashCode()
}
