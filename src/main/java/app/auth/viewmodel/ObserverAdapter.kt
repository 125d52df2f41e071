/*
 * Adapts a single Function1 to a LiveData Observer, with kind choosing the callback interface the
 * function is cast to. All four overrides share the same kind-to-type table, so a new kind must be
 * added to each of them. Kinds 0 to 11 map to named types, and any other value, negative included,
 * falls to MessageCallback. A mismatched kind is not caught at construction; the cast throws
 * ClassCastException the first time a method runs. equals and hashCode follow the wrapped
 * callback, which lets an observer list find and remove an adapter by the callback it holds.
 */
package app.auth.viewmodel

import androidx.lifecycle.Observer
import app.auth.reset.LoginResultHandler
import app.chat.callbacks.ChatsResultCallback
import app.main.lambda.CartObserver
import app.messages.MessageCallback
import app.registration.RegistrationActions
import app.showrooms.home.ShowroomsFragmentCallback
import app.ui.home.CnSendStateHandler
import app.ui.home.CnStatusUiHandler
import app.ui.home.ImageViewLambda
import app.ui.home.TransDetailsStateHandler
import app.ui.home.TransferSuccessBinder
import kotlin.jvm.internal.FunctionAdapter
import notification.NotificationListCallback

// Wraps a callback as an Observer; kind tells which callback type it holds.
class ObserverAdapter(  private val kind: Int,
                        private val callback: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    /**
     * Returns the callback object itself once cast; equals on another adapter reads this value to
     * compare callbacks.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> callback as MainContentsCallback
        1 -> callback as LoginResultHandler
        2 -> callback as RegistrationActions
        3 -> callback as ChatsResultCallback
        4 -> callback as CnSendStateHandler
        5 -> callback as CnStatusUiHandler
        6 -> callback as ImageViewLambda
        7 -> callback as TransDetailsStateHandler
        8 -> callback as TransferSuccessBinder
        9 -> callback as ShowroomsFragmentCallback
        10 -> callback as NotificationListCallback
        11 -> callback as CartObserver
        else -> callback as MessageCallback
    }

    /**
     * Passes the observed value through unchanged, null included, to the callback chosen by kind.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (callback as MainContentsCallback).invoke(value)
            1 -> (callback as LoginResultHandler).invoke(value)
            2 -> (callback as RegistrationActions).invoke(value)
            3 -> (callback as ChatsResultCallback).invoke(value)
            4 -> (callback as CnSendStateHandler).invoke(value)
            5 -> (callback as CnStatusUiHandler).invoke(value)
            6 -> (callback as ImageViewLambda).invoke(value)
            7 -> (callback as TransDetailsStateHandler).invoke(value)
            8 -> (callback as TransferSuccessBinder).invoke(value)
            9 -> (callback as ShowroomsFragmentCallback).invoke(value)
            10 -> (callback as NotificationListCallback).invoke(value)
            11 -> (callback as CartObserver).invoke(value)
            else -> (callback as MessageCallback).invoke(value)
        }
    }

    /**
     * Equality holds only against another Observer that is also a FunctionAdapter whose delegate
     * equals this callback; the other side's kind is not checked. For example, two adapters built
     * with kind 3 around the same ChatsResultCallback are equal, while a plain Observer lambda
     * never equals this adapter.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0 -> other is Observer<*> && other is FunctionAdapter && (callback as MainContentsCallback) == other.functionDelegate
        1 -> other is Observer<*> && other is FunctionAdapter && (callback as LoginResultHandler) == other.functionDelegate
        2 -> other is Observer<*> && other is FunctionAdapter && (callback as RegistrationActions) == other.functionDelegate
        3 -> other is Observer<*> && other is FunctionAdapter && (callback as ChatsResultCallback) == other.functionDelegate
        4 -> other is Observer<*> && other is FunctionAdapter && (callback as CnSendStateHandler) == other.functionDelegate
        5 -> other is Observer<*> && other is FunctionAdapter && (callback as CnStatusUiHandler) == other.functionDelegate
        6 -> other is Observer<*> && other is FunctionAdapter && (callback as ImageViewLambda) == other.functionDelegate
        7 -> other is Observer<*> && other is FunctionAdapter && (callback as TransDetailsStateHandler) == other.functionDelegate
        8 -> other is Observer<*> && other is FunctionAdapter && (callback as TransferSuccessBinder) == other.functionDelegate
        9 -> other is Observer<*> && other is FunctionAdapter && (callback as ShowroomsFragmentCallback) == other.functionDelegate
        10 -> other is Observer<*> && other is FunctionAdapter && (callback as NotificationListCallback) == other.functionDelegate
        11 -> other is Observer<*> && other is FunctionAdapter && (callback as CartObserver) == other.functionDelegate
        else -> other is Observer<*> && other is FunctionAdapter && (callback as MessageCallback) == other.functionDelegate
    }

    /**
     * Uses the callback's own hash so that adapters equal by callback also hash alike, as
     * hash-based collections require.
     */
    override fun hashCode(): Int = when (kind) {
        0 -> (callback as MainContentsCallback).hashCode()
        1 -> (callback as LoginResultHandler).hashCode()
        2 -> (callback as RegistrationActions).hashCode()
        3 -> (callback as ChatsResultCallback).hashCode()
        4 -> (callback as CnSendStateHandler).hashCode()
        5 -> (callback as CnStatusUiHandler).hashCode()
        6 -> (callback as ImageViewLambda).hashCode()
        7 -> (callback as TransDetailsStateHandler).hashCode()
        8 -> (callback as TransferSuccessBinder).hashCode()
        9 -> (callback as ShowroomsFragmentCallback).hashCode()
        10 -> (callback as NotificationListCallback).hashCode()
        11 -> (callback as CartObserver).hashCode()
        else -> (callback as MessageCallback).hashCode()
    }

}
