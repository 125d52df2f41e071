package app.process

import android.content.Intent
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import com.google.android.material.button.MaterialButton
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianFragment
import com.ralnonor.bizli.presentation.main.store.OrderConfirmFragment
import com.ralnonor.bizli.presentation.main.store.OrdersFragment
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.handlers.ResultCallback
import app.holder.SlotHolder
import com.google.gson.Gson
import app.util.AppLogger as Logger
import app.mainscreen.ApplyPayloadBlock
import app.mainscreen.ClearPayloadBlock
import app.mainscreen.ListHost
import app.mainscreen.SubmitListBlock
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.dayOf
import app.media.hide
import app.media.navigateTo
import app.media.showError
import app.media.showSuccess
import app.media.showToast
import app.model.SavedPayload
import app.products.ProductsPage
import app.resources.StringResources
import app.showrooms.ShowroomsCallback
import app.storage.Storage
import app.technicians.LoadTechniciansBlock

/**
 * Flow collector whose handling of each emitted value is selected by [kind].
 */
class CollectorDispatch : FlowCollector<Any?> {
    /**
     * Selects the branch in emit. Each kind expects its own owner and value types, and a mismatch
     * throws ClassCastException at the cast.
     */
    val kind: Int
    val owner: Any?

    constructor(owner: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
    }

    /**
     * Kind 19 forwards every value to the channel, suspending while the channel cannot accept it.
     */
    constructor(channel: SendChannel<Any?>) {
        this.kind = 19
        this.owner = channel
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val result = value as SessionData
                (owner as SessionDataStore).latestData.set(result)
            }
            1 -> {
                onResetResult(value as ApiResult)
            }
            2 -> {
                val result = value as ApiResult
                val resetPasswordFragment = owner as ResetPasswordFragment
                // Emitting while binding is null throws NullPointerException.
                val binding = resetPasswordFragment.binding!!
                // The button label is restored and the progress bar hidden before the result is
                // checked, so every result ends the loading display.
                val text = StringResources.get(resetPasswordFragment.requireContext(), R.string.reset_password)
                (binding.second as MaterialButton).text = text
                (binding.third as ProgressBar).hide()
                // Results other than success or message error leave the screen unchanged.
                when (result) {
                    is SuccessResult -> {
                        resetPasswordFragment.navigateTo(2131427427)
                        resetPasswordFragment.showSuccess(result.message)
                    }

                    is MessageError -> {
                        resetPasswordFragment.showError(result.message)
                    }

                    else -> {}
                }
            }
            3 -> {
                val result = value as String?
                Logger.instance.log("readObject LiveData $result")
                val mainActivity = owner as MainActivity
                // A null value clears the payload. A non-null value is parsed as JSON into
                // SavedPayload. Both paths switch to the main dispatcher.
                if (result != null) {
                    val payload = Gson().fromJson(result, SavedPayload::class.java)
                    withContext(Dispatchers.Main, ApplyPayloadBlock(payload, null, mainActivity))
                } else {
                    withContext(Dispatchers.Main, ClearPayloadBlock(null, mainActivity))
                }
            }
            4 -> {
                (owner as ResultCallback).invoke(value as ApiResult)
            }
            5 -> {
                val result = value as List<*>
                withContext(Dispatchers.Main, SubmitListBlock(owner as ListHost, result, null))
            }
            6 -> {
                val result = value as PagingData<Any>
                Logger.instance.log("getChatList: hi")
                (owner as ChatsFragment).adapter?.submitData(result)
            }
            7 -> {
                (owner as Ref.ObjectRef<Any?>).element = value
                // The value is stored in the shared reference first, then the throw leaves emit,
                // so this collect call ends on its first value.
                throw b7.a_2(this)
            }
            8 -> {
                val liveDataScope = owner as androidx.lifecycle.K_2
                withContext(liveDataScope.b, androidx.lifecycle.J_2(liveDataScope, value, null))
            }
            9 -> {
                val result = value as PagingData<Any>
                Logger.instance.log("getCnList: hi")
                (owner as CnStatusFragment).adapter?.submitData(result)
            }
            10 -> {
                val dataStore = owner as app.store.flow.Q_2
                // The emitted value is ignored. Q_2.d is called with true only when g.v() is not
                // an S_2.
                if (dataStore.g.v() !is app.store.flow.S_2) {
                    app.store.flow.Q_2.d(dataStore, true)
                }
            }
            11 -> {
                val result = value as String
                val showroomsFragment = owner as ShowroomsFragment
                showroomsFragment.mapLayers.load(
                    result, showroomsFragment.currentFilter, ShowroomsCallback(showroomsFragment, 3)
                )
            }
            12 -> {
                val result = value as String
                val technicianFragment = owner as TechnicianFragment
                technicianFragment.query = result
                // The load runs in the view lifecycle scope, so it is cancelled when the view is
                // destroyed.
                technicianFragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = LoadTechniciansBlock(technicianFragment, null)
                )
            }
            13 -> {
                val result = value as ApiResult
                val orderConfirmFragment = owner as OrderConfirmFragment
                val dialogState = orderConfirmFragment.dialogHelper
                val dialog = dialogState.dialog
                // Any showing dialog is dismissed and its reference cleared before the result is
                // handled, whatever the branch.
                if (dialog != null && dialog.isShowing) {
                    dialogState.dialog?.dismiss()
                    dialogState.dialog = null
                }
                // Any ApiResult other than these three throws NoWhenBranchMatchedException.
                when (result) {
                    is MessageError -> {
                        orderConfirmFragment.showOrderResult(true, result.message)
                    }

                    is LoadingState -> {
                        // LoadingState opens LoginActivity and finishes the host activity. If the
                        // fragment is detached, the finish is skipped.
                        orderConfirmFragment.showToast("Season Expired")
                        val context = orderConfirmFragment.requireContext()
                        orderConfirmFragment.startActivity(Intent(context, LoginActivity::class.java))
                        val activity = orderConfirmFragment.activity
                        activity?.finish()
                    }

                    is SuccessResult -> {
                        orderConfirmFragment.showOrderResult()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            14 -> {
                val result = value as PagingData<Any>
                Logger.instance.log("getOrderList: hi")
                if (result == PagingData.empty<Any>()) {
                    Logger.instance.log("getOrderList empty: hi")
                }
                (owner as OrdersFragment).adapter?.submitData(result)
            }
            15 -> {
                val result = value as PagingData<Any>
                Logger.instance.log("getProductList: hi")
                (owner as StoreFragment).adapter?.submitData(result)
            }
            // Kinds 16 and 17 are handled the same way.
            16, 17 -> {
                val result = value as PagingData<Any>
                Logger.instance.log("getProductList: hi")
                (owner as ProductsPage).adapter?.submitData(result)
            }
            18 -> {
                forwardIndexed(value as IndexedValue<*>)
            }
            19 -> {
                (owner as SendChannel<Any?>).send(value)
            }
            20 -> {
                sendEvent(value as z0.e0_2)
            }
            else -> {
                (owner as Z6.g_2).g(value as Unit)
            }
        }
    }

    /**
     * The value goes to holder.second before holder.first.
     */
    suspend fun forwardIndexed(value: IndexedValue<*>) {
        val holder = owner as SlotHolder
        (holder.second as a7.j0_2).d(value)
        (holder.first as A2.a_2).h(value)
    }

    /**
     * The button and progress bar are reset for every result. Preferences are written only on
     * SuccessResult.
     */
    suspend fun onResetResult(result: ApiResult) {
        val fragment = owner as ResetFragment
        val binding = fragment.binding!!
        val text = StringResources.get(fragment.requireContext(), 2132082985)
        (binding.submitButton as MaterialButton).text = text
        (binding.progressBar as ProgressBar).hide()
        if (result is MessageError) {
            fragment.showError(result.message)
            return
        }
        if (result !is SuccessResult) {
            return
        }
        // The timer entry holds the send time in milliseconds. The lastSmsSendDay entry holds the
        // day of that time.
        Storage.preferences().put(System.currentTimeMillis().toString(), "timer")
        Storage.preferences().put(dayOf(System.currentTimeMillis()).toString(), "lastSmsSendDay")
        fragment.navigateTo(2131427428, bundleOf("type" to fragment.type))
        // A missing or non-numeric smsAttempt counts as 0, so the first success stores "1" and a
        // stored "2" becomes "3".
        val stored = Storage.preferences().source.read("smsAttempt") as String?
        val attempts = stored?.toIntOrNull() ?: 0
        Storage.preferences().put((attempts + 1).toString(), "smsAttempt")
    }

    suspend fun sendEvent(event: z0.e0_2) {
        // Only Z6.q_2 is swallowed. Other exceptions propagate to the caller of emit.
        try {
            ((owner as z0.s1_2) as z0.t1_2).q.h(event)
        } catch (ignored: Z6.q_2) {
            // The event is dropped.
        }
    }
}
