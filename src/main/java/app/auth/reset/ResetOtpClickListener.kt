package app.auth.reset

import V6.h
import X6.Q_2
import X6.l
import android.view.View
import androidx.lifecycle.viewModelScope
import app.media.getViewLifecycleScope
import app.media.showInfoFragmentToast
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import app.store.AppPreferences
import app.auth.viewmodel.LoginFlowLambda

internal class ResetOtpClickListener(
    private val fragment: ResetOtpFragment,
    private val kind: Int,
) : kotlin.jvm.functions.Function1<Any?, Unit> {
    /**
     * kind 0 resends the code in a view-lifecycle coroutine; any other kind casts the argument to
     * View.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val scope = fragment.getViewLifecycleScope()
                scope.l {
                    val smsAttempt =
                        AppPreferences.store().holder.read("smsAttempt")?.let { value -> h.Q(value) } ?: 0
                    // A missing count reads as 0; a resend is allowed while the stored count is at
                    // most 3.
                    if (smsAttempt <= 3) {
                        val viewModel = fragment.viewModel
                        val type = fragment.type
                        viewModel.viewModelScope.l(
                            Q_2.b,
                            block = LoginFlowLambda(viewModel, viewModel.getCurrentUser()?.phone, type, null)
                        )
                        // The countdown restarts as soon as the request is launched, without
                        // waiting for its result.
                        fragment.restartTimer()
                        J2.a_2(
                            fragment.requireContext(),
                            null,
                            q2.a_2.k,
                            v2.b_2.p,
                            v2.f_2.c
                        ).d()
                    } else {
                        showInfoFragmentToast(
                            fragment,
                            "Try again next day."
                        )
                    }
                    Unit
                }
            }
            else -> {
                val it = it as View
                a.a_2.g(fragment).l()
            }
        }
    }
}
