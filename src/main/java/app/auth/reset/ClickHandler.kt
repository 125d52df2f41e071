/*
 * Routes many unrelated UI callbacks through one function object. The integer action fixed at
 * construction picks a branch of invoke. Each branch casts target, extra and, where it uses it,
 * the call's input to the exact types it expects, so a handler built with the wrong objects throws
 * ClassCastException only when it fires. Network and storage work is handed to CoroutineLauncher
 * with a view-model, lifecycle or newly created scope, while the branch updates views itself
 * around the launch. Every branch returns Unit or throws, and branch 24 builds a second handler
 * with action 25 to chain the category adapter setup behind an animation.
 */
package app.auth.reset

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import app.registration.ShowroomPickAdapter
import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.DeferredAction
import app.auth.viewmodel.LoginAction
import app.auth.viewmodel.SetPasswordLambda
import app.auth.viewmodel.VerifyOtpLambda
import viewutil.ViewFinder
import bundle.BundleFactory
import common.ApiError
import app.media.ApiResult
import common.ApiSuccess
import common.SessionExpired
import common.ViewUtils
import coroutine.CoroutineLauncher
import coroutine.DispatcherPool
import coroutine.ScopeFactory
import app.store.AppPreferences
import com.ralnonor.bizli.databinding.LoginFragmentBinding
import com.ralnonor.bizli.databinding.ResetPhoneBinding
import com.ralnonor.bizli.databinding.ResetOtpBinding
import com.ralnonor.bizli.databinding.NewPinBinding
import com.ralnonor.bizli.databinding.CnSendBinding
import com.ralnonor.bizli.databinding.DialogCnSendBinding
import dialogs.AppAlertDialog
import dialogs.DialogParams
import form.ManualCodeBinding
import app.ui.home.BannerFragment
import app.ui.home.RejectCountLoader
import app.ui.home.TouchActionListener
import main.DialogDismissAction
import app.ui.home.HomeFragmentHandler
import app.main.jobs.MainActivityActionRunner
import app.model.BannerItem
import app.model.Contact
import app.model.HomeItem
import app.model.ProductInfo
import app.model.SecondaryUser
import app.model.ShowRoomsModel
import app.model.ShowroomWiseTechnicianResponse
import app.model.TechnicianResponseModel
import parsing.NumberParsing
import app.dialog.AnimatedDialog
import adapter.ShowroomViewHolder
import app.product.ui.CategoryListAdapter
import app.ui.list.TechnicianViewHolder
import technicians.ShowroomTechnicianViewHolder
import app.api.calls.CnSendThunk
import widget.DialogBuilder
import widget.ShowroomSheetBinding

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment
import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import com.ralnonor.bizli.presentation.main.home.CnSendFragment
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import com.ralnonor.bizli.presentation.main.home.TransferCashConfirmFragment
import com.ralnonor.bizli.presentation.main.home.TransferCashFragment
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import com.ralnonor.bizli.presentation.main.store.OrderConfirmFragment
import com.ralnonor.bizli.presentation.main.store.ProductFragment
import com.ralnonor.bizli.presentation.main.store.StoreFragment

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

import kotlin.NoWhenBranchMatchedException
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Shared callback: [action] selects which UI handler runs, [target] and [extra] are the objects it captured.
 */
class ClickHandler(val action: Int, val target: Any?, val extra: Any?) : (Any?) -> Any? {
    /**
     * Only branches 4, 5, 7, 9, 10, 14, 17, 26 and 27 read input, as an API result, a dialog, a
     * user, a back callback or a date in milliseconds; all other branches ignore it. An action
     * outside 0 to 27 reaches the final else branch, which only logs and returns Unit.
     */
    override fun invoke(input: Any?): Any? {
        when (action) {
            0 -> {
                val fragment = target as LoginFragment
                val activity = fragment.activity
                // The activity is null once the fragment is detached. In that case only the
                // keyboard step is skipped, and the login below still starts.
                if (activity != null) {
                    ViewUtils.hideKeyboard(activity, null)
                }
                val viewModel = fragment.viewModel
                val binding = extra as LoginFragmentBinding
                // Both fields are read as plain strings with no checks in this branch, so an empty
                // phone or password goes to LoginAction unchanged.
                val phone = (binding.phoneInput as TextInputEditText).getText().toString()
                val password = (binding.passwordInput as TextInputEditText).getText().toString()
                // The login runs in the view model's scope rather than the view's. After the
                // launch call returns, the old error text is cleared and the progress bar is shown
                // for this attempt.
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    null,
                    null,
                    LoginAction(viewModel, phone, password, null),
                    3
                )
                (binding.errorText as TextView).setText("")
                (binding.progressBar as ProgressBar).setVisibility(View.VISIBLE)
                return Unit
            }
            1 -> {
                val fragment = target as ResetFragment
                val scope = ViewUtils.lifecycleScopeOf(fragment)
                val binding = extra as ResetPhoneBinding
                // ResetSendCodeAction is built inside the lambda, so each run of the coroutine
                // body gets a new instance holding the phone binding and the fragment. The scope
                // is whatever ViewUtils.lifecycleScopeOf returns for this fragment.
                CoroutineLauncher.launch(scope, null, null, { with(ResetSendCodeAction(binding, fragment)) { execute() } }, 3)
                return Unit
            }

            2 -> {
                val fragment = target as ResetOtpFragment
                val activity = fragment.activity
                if (activity != null) {
                    ViewUtils.hideKeyboard(activity, null)
                }
                val binding = extra as ResetOtpBinding
                // The confirm button's label is blanked and the progress bar shown before the code
                // is sent for checking.
                binding.confirmButton.setText("")
                ViewUtils.show(binding.progressBar)
                val viewModel = fragment.getAuthViewModel()
                val type = fragment.type
                val text = binding.otpInput1.getText()
                val text1 = binding.otpInput2.getText()
                val text2 = binding.otpInput3.getText()
                val text3 = binding.otpInput4.getText()
                val text4 = binding.otpInput5.getText()
                val text5 = binding.otpInput6.getText()
                // The six boxes are joined in order, and the leading empty string makes + build a
                // String from each Editable's text. For example, boxes holding 4, 8, 1, 0, 7, 3
                // give "481073". An empty box adds nothing, so a partly filled code is shorter
                // than six characters.
                val otp = "" + text + text1 + text2 + text3 + text4 + text5
                val user = viewModel.getCurrentUser()
                // The phone comes from the view model's current user. With no user it is null and
                // is still passed to VerifyOtpLambda, together with the fragment's type unchanged.
                val phone = user?.phone
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    DispatcherPool.io,
                    null,
                    VerifyOtpLambda(viewModel, phone, otp, type, null),
                    2
                )
                return Unit
            }

            3 -> {
                // Here target is the binding and extra is the fragment, the reverse of branches 0
                // to 2.
                val binding = target as NewPinBinding
                (binding.submitButton as MaterialButton).setText("")
                ViewUtils.show(binding.progressBar as ProgressBar)
                val viewModel = (extra as ResetPasswordFragment).viewModelLazy.value as AuthViewModel
                // The two passwords are not compared in this branch; both strings go to
                // SetPasswordLambda as typed.
                val password = (binding.passwordInput as TextInputEditText).getText().toString()
                val confirmPassword = (binding.confirmPasswordInput as TextInputEditText).getText().toString()
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    DispatcherPool.io,
                    null,
                    SetPasswordLambda(viewModel, password, confirmPassword, null),
                    2
                )
                return Unit
            }

            4 -> {
                // This branch handles a showroom list result for registration. An ApiError shows
                // its message and hides the list. An ApiSuccess feeds the adapter and shows the
                // list. SessionExpired changes nothing, and any other ApiResult subtype throws
                // NoWhenBranchMatchedException.
                val result = input as ApiResult
                val isError = result is ApiError
                val binding = extra as ShowroomSheetBinding
                val fragment = target as RegistrationFragment
                val recyclerView = binding.recyclerView as RecyclerView
                if (isError) {
                    ViewUtils.showError(fragment, (result as ApiError).message)
                    ViewUtils.hide(recyclerView)
                } else if (result is ApiSuccess) {
                    val adapter =
                        fragment.adapterLazy.value as ShowroomPickAdapter
                    val data = (result as ApiSuccess).data
                    // The unchecked cast to List<Nothing>? only satisfies the adapter's parameter
                    // type; the elements themselves are not checked here.
                    adapter.submitList(data as List<Nothing>?)
                    ViewUtils.show(recyclerView)
                } else if (result != SessionExpired) {
                    throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            5 -> {
                // The runner is invoked before the dialog is dismissed, so the dialog stays open
                // until the runner's call returns. The toast that follows needs extra to be a
                // Context.
                val dialog = input as AnimatedDialog
                (target as MainActivityActionRunner).invoke()
                dialog.dismiss()
                ViewUtils.showToast(extra as Context, "Logout Successfully!")
                return Unit
            }

            6 -> {
                val activity = target as MainActivity
                val binding = activity.binding
                // The progress overlay is shown first. LoadUserDataAction then runs on the IO
                // dispatcher in the scope ScopeFactory.create returns, with the shared
                // preferences, the activity and the manual-code form.
                ViewUtils.show(binding.progressOverlay as FrameLayout)
                val preferences = AppPreferences.getInstance()
                val scope = ScopeFactory.create()
                val dispatcher = DispatcherPool.io
                val formBinding = extra as ManualCodeBinding
                CoroutineLauncher.launch(
                    scope, dispatcher, null, { app.main.jobs.LoadUserDataAction(preferences, activity, formBinding)() }, 2
                )
                // The activity's dialog is dismissed right after the launch, without waiting for
                // the load; a null dialog is skipped.
                val dialog = activity.dialog
                dialog?.dismiss()
                return Unit
            }

            7 -> {
                // This branch fills the conversation header. The contact's name wins over the
                // user's, and when both are null the name text is set to null.
                val user = input as SecondaryUser?
                val binding = (target as ConversationFragment).binding!!
                val contact = extra as Contact?
                val name: String? = contact?.name ?: user?.name
                binding.nameText.text = name
                // With a contact, its number is shown and the user's phone is the fallback when
                // that number is null. Without a contact, only the user's phone is used, and the
                // avatar is left untouched.
                var number: String?
                if (contact != null) {
                    number = contact.number
                    if (number == null) {
                        number = if (user != null) user.phone else null
                    }
                    binding.numberText.text = number
                    val drawable: Drawable? = contact.drawable
                    // Padding is cleared only when the contact has a drawable, so the photo fills
                    // the avatar view. Without one, the layout's own image and padding stay.
                    if (drawable != null) {
                        val avatar: ImageView = binding.avatarImage
                        avatar.setImageDrawable(drawable)
                        avatar.setPadding(0, 0, 0, 0)
                    }
                    return Unit
                }
                number = if (user != null) user.phone else null
                binding.numberText.text = number
                return Unit
            }

            8 -> {
                // This branch builds the transfer confirmation dialog. It inflates the layout and
                // checks every required child by id in a fixed order, then wraps the kept views in
                // DialogCnSendBinding. It fills in receiver, amount and remaining balance, and
                // validates the form before showing the dialog.
                val fragment = target as CnSendFragment
                val context = fragment.requireContext()
                val builder = DialogBuilder(context)
                val view = LayoutInflater.from(fragment.requireContext()).inflate(
                    R.layout.dialog_cn_send, null, false
                )
                // Tracks the id of the view being looked up, for the missing-view error below.
                var missingId = 2131427501
                // Each lookup first sets missingId, so when one returns null the nested ifs fall
                // through to the throw below with the id of the first absent view. The
                // LinearLayout, the first TextView, the first ImageView and the FrameLayout are
                // only checked for presence and are not kept.
                val closeButton = ViewFinder.findView(view, 2131427501) as ImageButton?
                if (closeButton != null) {
                    missingId = 2131427674
                    if (ViewFinder.findView(view, 2131427674) as LinearLayout? != null) {
                        missingId = 2131427676
                        if (ViewFinder.findView(view, 2131427676) as TextView? != null) {
                            missingId = 2131427790
                            if (ViewFinder.findView(view, 2131427790) as ImageView? != null) {
                                missingId = 2131427918
                                val nameView = ViewFinder.findView(view, 2131427918) as TextView?
                                if (nameView != null) {
                                    missingId = 2131427983
                                    val phoneView = ViewFinder.findView(view, 2131427983) as TextView?
                                    if (phoneView != null) {
                                        missingId = 2131427985
                                        val imageView = ViewFinder.findView(view, 2131427985) as ImageView?
                                        if (imageView != null) {
                                            missingId = 2131428028
                                            val balanceView = ViewFinder.findView(view, 2131428028) as TextView?
                                            if (balanceView != null) {
                                                missingId = 2131428030
                                                val amountView = ViewFinder.findView(view, 2131428030) as TextView?
                                                if (amountView != null) {
                                                    missingId = 2131428041
                                                    val indicator =
                                                        ViewFinder.findView(view, 2131428041) as CircularProgressIndicator?
                                                    if (indicator != null) {
                                                        missingId = 2131428042
                                                        if (ViewFinder.findView(view, 2131428042) as FrameLayout? != null) {
                                                            val materialCardView =
                                                                view as MaterialCardView
                                                            val dialogBinding = DialogCnSendBinding(
                                                                materialCardView, closeButton, nameView, phoneView,
                                                                imageView, balanceView, amountView, indicator
                                                            )
                                                            // The view and the cancelable flag are set on the
                                                            // builder before create(), so both are in place when
                                                            // the dialog is built.
                                                            builder.setView(materialCardView)
                                                            (builder.params as DialogParams).cancelable = false
                                                            val dialog = builder.create()
                                                            val window: Window? = dialog.window
                                                            if (window != null) {
                                                                // A transparent window background lets the card's
                                                                // own shape show instead of the default dialog
                                                                // frame.
                                                                window.setBackgroundDrawable(
                                                                    ColorDrawable(
                                                                        Color.TRANSPARENT
                                                                    )
                                                                )
                                                            }
                                                            // The request is the signed-in user's own, so the
                                                            // dialog shows that user (the layout's own avatar).
                                                            val receiver =
                                                                fragment.uiState
                                                            // uiState is read through a safe call, so a null
                                                            // state falls back to the placeholder name and
                                                            // phone.
                                                            val name = receiver?.name ?: "No Name"
                                                            nameView.text = name
                                                            val receiver1 =
                                                                fragment.uiState
                                                            val phone = receiver1?.phone ?: "No Phone Number"
                                                            phoneView.text = phone
                                                            val binding =
                                                                fragment.binding!!
                                                            // The amount is shown exactly as typed, with no
                                                            // number formatting.
                                                            val amountText =
                                                                (binding.amountInput as TextInputEditText).getText().toString()
                                                            amountView.text = amountText
                                                            // The remaining balance is point minus the parsed
                                                            // amount, with an unparseable amount treated as 0.
                                                            // For example, point 500.0 with "120" gives 380.0,
                                                            // shown as "380.00". When point is null, remaining
                                                            // is null and the text shows 0.00.
                                                            val point = fragment.uiState.point
                                                            val remaining: Double? =
                                                                if (point != null) {
                                                                    val amount =
                                                                        NumberParsing.parseDouble(amountText)
                                                                    point - (amount ?: 0.0)
                                                                } else {
                                                                    null
                                                                }
                                                            // %,.2f groups thousands and keeps two decimals
                                                            // using the default locale, so 1234.5 shows as
                                                            // "1,234.50" under an English locale. Arrays.copyOf
                                                            // only builds the one-element vararg array.
                                                            balanceView.text = String.format(
                                                                "%,.2f",
                                                                *Arrays.copyOf(
                                                                    arrayOf<Any?>(remaining ?: 0.0),
                                                                    1
                                                                )
                                                            )
                                                            // Because the dialog was made non-cancelable above,
                                                            // this close button is the dialog's own way out; it
                                                            // dismisses through DialogDismissAction.
                                                            ViewUtils.setClickAction(
                                                                closeButton,
                                                                DialogDismissAction(dialog, 3)
                                                            )
                                                            val sendBinding = extra as CnSendBinding
                                                            // The send action bundles the dialog binding,
                                                            // fragment, form binding and dialog. It is handed to
                                                            // the progress indicator's touch listener rather
                                                            // than run here.
                                                            val sendAction = CnSendThunk(
                                                                dialogBinding, fragment, sendBinding, dialog, 1
                                                            )
                                                            // The ObjectRef starts with a null Job and is the
                                                            // one mutable Job slot the listener receives, so it
                                                            // can keep state from one touch event to the next.
                                                            val ref = Ref.ObjectRef<kotlinx.coroutines.Job?>()
                                                            indicator.setOnTouchListener(
                                                                TouchActionListener(
                                                                    ref, fragment, indicator, sendAction, 0
                                                                )
                                                            )
                                                            // Checks run in this order: balance, zero amount,
                                                            // PIN length. The first failure shows its error and
                                                            // the dialog stays hidden. For example, point 100
                                                            // with amount "150" gives "Insufficient point". An
                                                            // empty amount parses to null, becomes 0 and gives
                                                            // the zero-point error. Amount 50 with PIN "123"
                                                            // gives the PIN error.
                                                            try {
                                                                val parsedAmount =
                                                                    NumberParsing.parseInt(
                                                                        (sendBinding.amountInput as TextInputEditText).getText().toString()
                                                                    )
                                                                val amount =
                                                                    parsedAmount ?: 0
                                                                val balance =
                                                                    fragment.uiState.point
                                                                // A null balance skips the balance comparison, so
                                                                // only the zero and PIN checks apply.
                                                                if (balance == null || balance >= amount) {
                                                                    if (amount != 0) {
                                                                        if ((sendBinding.pinInput as TextInputEditText).getText()
                                                                                .toString().length < 4
                                                                        ) {
                                                                            ViewUtils.showError(
                                                                                fragment,
                                                                                "PIN length is smaller than 4"
                                                                            )
                                                                        } else {
                                                                            dialog.show()
                                                                        }
                                                                    } else {
                                                                        ViewUtils.showError(
                                                                            fragment,
                                                                            "0 point can not be transferred"
                                                                        )
                                                                    }
                                                                } else {
                                                                    ViewUtils.showError(
                                                                        fragment,
                                                                        "Insufficient point"
                                                                    )
                                                                }
                                                            } catch (e: NullPointerException) {
                                                                // A NullPointerException raised during these checks
                                                                // only prints its stack trace. The dialog is then
                                                                // not shown, and the branch still returns Unit.
                                                                e.printStackTrace()
                                                            }
                                                            return Unit
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when a lookup above returned null. getResourceName turns
                // missingId into its package:type/name form for the message.
                val message =
                    "Missing required view with ID: " + view.resources.getResourceName(
                        missingId
                    )
                throw NullPointerException(message)
            }

            9 -> {
                // On ApiSuccess, the data goes to the success screen under the "txt" key, the view
                // model is refreshed and the dialog dismissed. On SessionExpired, LoginActivity is
                // started and the host activity finished. Any other result shows its message and
                // dismisses the dialog.
                val result = input as ApiResult
                val isSuccess = result is ApiSuccess
                val dialog = extra as AppAlertDialog?
                val fragment = target as CnSendFragment
                if (isSuccess) {
                    val data = (result as ApiSuccess).data
                    val bundle: Bundle =
                        BundleFactory.build(Pair("txt", data))
                    // The balance changed, so the user is read again.
                    fragment.viewModel.refresh()
                    ViewUtils.navigate(
                        fragment, R.id.action_cnSendFragment_to_successFragment, bundle, 4
                    )
                    // Dismissal happens after navigation, and !! requires extra to be non-null on
                    // this path.
                    dialog!!.dismiss()
                } else if (result is SessionExpired) {
                    ViewUtils.showMessage(fragment, "Season Expired")
                    val context = fragment.requireContext()
                    fragment.startActivity(
                        Intent(context, LoginActivity::class.java)
                    )
                    // The activity is null when the fragment is detached, and finish is then
                    // skipped. LoginActivity was already started through the fragment itself.
                    val activity: Activity? =
                        fragment.activity
                    activity?.finish()
                } else {
                    ViewUtils.showError(fragment, result.message)
                    dialog!!.dismiss()
                }
                return Unit
            }

            10 -> {
                // This uses the same result handling as branch 4, but for ProfileFragment, whose
                // adapter is a plain property rather than a lazy holder.
                val result = input as ApiResult
                val isError = result is ApiError
                val binding = extra as ShowroomSheetBinding
                val fragment = target as ProfileFragment
                val recyclerView = binding.recyclerView as RecyclerView
                if (isError) {
                    ViewUtils.showError(fragment, (result as ApiError).message)
                    ViewUtils.hide(recyclerView)
                } else if (result is ApiSuccess) {
                    val adapter =
                        fragment.adapter as ShowroomPickAdapter
                    val data = (result as ApiSuccess).data
                    adapter.submitList(data as List<Nothing>?)
                    ViewUtils.show(recyclerView)
                } else if (result != SessionExpired) {
                    throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            11 -> {
                val image = (target as BannerItem).image
                val fragment = extra as BannerFragment
                // The image is stored under "currentImage" only when it is non-null, but
                // navigation runs either way. A null image therefore leaves any value stored
                // earlier in place.
                if (image != null) {
                    fragment.viewModel.savedStateHandle["currentImage"] = image
                }
                ViewUtils.navigate(
                    fragment, R.id.imageViewFragment, null, 6
                )
                return Unit
            }

            // The dialog is dismissed first and the deferred action runs after, so the action runs
            // with the dialog already closing.
            12 -> {
                (target as AlertDialog).dismiss()
                (extra as DeferredAction).invoke()
                return Unit
            }

            13 -> {
                val preferences = AppPreferences.getInstance()
                // RejectCountLoader's load runs on IO in a newly created scope. The dialog is
                // dismissed and the hint shown at once, without waiting for it.
                CoroutineLauncher.launch(
                    ScopeFactory.create(),
                    DispatcherPool.io,
                    null,
                    { with(RejectCountLoader(preferences)) { load() } },
                    2
                )
                (target as AlertDialog).dismiss()
                ViewUtils.showMessage(
                    extra as SearchContactFragment,
                    "Manually enter contact in the search box."
                )
                return Unit
            }

            14 -> {
                // This is the back handler for contact search. When the search view is neither
                // SHOWN nor SHOWING, the vendor list is emptied and the press is passed on.
                // Otherwise back only collapses the search view.
                val callback = input as OnBackPressedCallback
                val binding = target as com.ralnonor.bizli.databinding.ContactBinding
                val searchView = binding.searchView as SearchView
                if (searchView.currentTransitionState != SearchView.TransitionState.SHOWN && searchView.currentTransitionState != SearchView.TransitionState.SHOWING) {
                    val fragment = extra as SearchContactFragment
                    // Observers receive an empty list here, not null.
                    fragment.viewModel.registeredVendorLiveData.value = emptyList()
                    // The callback is disabled around onBackPressed so the dispatcher skips it and
                    // passes the press to the next handler, such as the activity's default. If it
                    // stayed enabled, the dispatcher would call this same callback again and
                    // recurse. It is enabled again afterwards for the next press.
                    callback.isEnabled = false
                    val activity = fragment.activity
                    if (activity != null) {
                        val onBackPressedDispatcher = activity.onBackPressedDispatcher
                        onBackPressedDispatcher.onBackPressed()
                    }
                    callback.isEnabled = true
                } else {
                    (binding.searchView as SearchView).hide()
                }
                return Unit
            }

            15 -> {
                // The no-history label is hidden before loadData is called, so an empty message
                // from the last load is cleared first.
                ViewUtils.hide(
                    (target as com.ralnonor.bizli.databinding.TransactionBinding).noHistory as TextView
                )
                (extra as TransactionFragment).loadData()
                return Unit
            }

            16 -> {
                // This branch validates the transfer form. It checks own number, empty amount,
                // zero amount and a PIN under 4 characters, in that order. The first failing rule
                // shows its warning and stops; only when all pass is the confirm fragment placed
                // in the container.
                val binding = target as com.ralnonor.bizli.databinding.TransferBinding
                val phone = (binding.phoneInput as TextInputEditText).getText().toString()
                val fragment = extra as TransferCashFragment
                // The comparison is exact string equality, so the own number typed with different
                // spacing or prefix is not caught.
                if (phone == fragment.state.phone) {
                    ViewUtils.showWarning(fragment, "Can't transfer to yourself")
                } else {
                    val amountInput = binding.pointInput as TextInputEditText
                    if (amountInput.getText().toString().length == 0) {
                        ViewUtils.showWarning(fragment, "Amount can't be empty")
                    } else {
                        val amount = NumberParsing.parseInt(amountInput.getText().toString())
                        // Only an amount that parses to zero is rejected here; for example "0"
                        // shows the warning.
                        if (amount != null && amount.toInt() == 0) {
                            ViewUtils.showWarning(fragment, "Amount can't be zero")
                        } else {
                            val pinInput = binding.pinInput as TextInputEditText
                            if (pinInput.getText().toString().length < 4) {
                                ViewUtils.showWarning(fragment, "PIN length is smaller than 4")
                            } else {
                                val childFragmentManager = fragment.childFragmentManager
                                val transaction = childFragmentManager.beginTransaction()
                                val fragmentBinding = fragment.binding!!
                                val id = (fragmentBinding.containerView as FragmentContainerView).id
                                val receiverPhone = (binding.phoneInput as TextInputEditText).getText().toString()
                                val parsedAmount = NumberParsing.parseInt(amountInput.getText().toString())
                                // When parsing fails, amountValue falls back to 0, so the bundle
                                // always carries an Int under "amount".
                                val amountValue = parsedAmount?.toInt() ?: 0
                                val pin = pinInput.getText().toString()
                                val confirmFragment = TransferCashConfirmFragment()
                                val pair = Pair("phone", receiverPhone)
                                // The confirm fragment receives phone, amount and PIN as its
                                // arguments under "phone", "amount" and "pass".
                                confirmFragment.setArguments(
                                    BundleFactory.build(
                                        pair,
                                        Pair("amount", amountValue),
                                        Pair("pass", pin)
                                    )
                                )
                                transaction.replace(id, confirmFragment, null)
                                // commitAllowingStateLoss lets the replace run even after the
                                // fragment's state is saved, at the cost of the change being lost
                                // if that saved state is later restored.
                                transaction.commitAllowingStateLoss()
                                // The overlay holding the container is shown with the confirm
                                // fragment; its back button hides it again.
                                fragment.getViewModel().dialogVisibleLiveData.value = true
                                ViewUtils.show(binding.containerView as FragmentContainerView)
                            }
                        }
                    }
                }
                return Unit
            }

            17 -> {
                // The dialog is dismissed before the result is inspected, so every outcome closes
                // it, including one that then throws.
                val result = input as ApiResult
                (target as AppAlertDialog).dismiss()
                val isError = result is ApiError
                val fragment = extra as TransferPointFragment
                if (isError) {
                    ViewUtils.showError(fragment, (result as ApiError).message)
                } else if (result is SessionExpired) {
                    ViewUtils.showMessage(fragment, "Season Expired")
                    val activity: Context? = fragment.activity
                    // requireContext would throw on a detached fragment, so it sits inside the
                    // same null check as the activity that starts LoginActivity.
                    if (activity != null) {
                        val context = fragment.requireContext()
                        activity.startActivity(
                            Intent(context, LoginActivity::class.java)
                        )
                    }
                    val activity1: Activity? = fragment.activity
                    activity1?.finish()
                } else {
                    // Any ApiResult other than an error, session expiry or success throws
                    // NoWhenBranchMatchedException.
                    if (result !is ApiSuccess) {
                        throw NoWhenBranchMatchedException()
                    }
                    // The view model is refreshed before navigating to the success screen.
                    fragment.viewModel.refresh()
                    ViewUtils.navigate(
                        fragment, R.id.action_transferPointFragment_to_successFragment, null, 6
                    )
                }
                return Unit
            }

            18 -> {
                val item = target as HomeItem
                val collection = item.child as Collection<*>?
                val holder = extra as app.list.ui.HomeBlockAdapter
                // A home item with a null or empty child list is a leaf and is reported through
                // onItemClicked. Otherwise its children are stored in the main view model's saved
                // state under "homeItemChildList" and onItemClicked is not called.
                if (collection == null || collection.isEmpty()) {
                    holder.onItemClicked.invoke(item)
                } else {
                    val sharedViewModel = holder.mainViewModel
                    val list = item.child
                    sharedViewModel.savedStateHandle["homeItemChildList"] = list
                }
                return Unit
            }

            19 -> {
                val phone = (target as ShowroomWiseTechnicianResponse.ShowroomWiseTechnicianData).phone
                // The phone is handed to the holder's onCallClick only when present, so a
                // technician row without a number does nothing on tap.
                if (phone != null) {
                    (extra as ShowroomTechnicianViewHolder).onCallClick.invoke(phone)
                }
                return Unit
            }

            20 -> {
                val phone = (target as ShowRoomsModel.ShowRoomsData).managerPhone
                // This works like branch 19, but uses the showroom's manager phone.
                if (phone != null) {
                    (extra as ShowroomViewHolder).onCallClick.invoke(phone)
                }
                return Unit
            }

            21 -> {
                val phone = (target as TechnicianResponseModel.TechnicianPageData.TechnicianData).phone
                // This works like branch 19 for a technician page row.
                if (phone != null) {
                    (extra as TechnicianViewHolder).onCallClick.invoke(phone)
                }
                return Unit
            }

            22 -> {
                val dialog = target as AppAlertDialog?
                dialog?.dismiss()
                ViewUtils.navigate(
                    extra as OrderConfirmFragment, R.id.action_paymentFragment_to_storeFragment, null, 6
                )
                return Unit
            }

            23 -> {
                val fragment = target as ProductFragment
                // The points left after what the cart already spends must cover this product's
                // point times the chosen quantity. For example, with balance 1000 and a cart of
                // 100×2 plus 50×3, spent is 350 and 650 remain. A 200-point product at quantity 3
                // needs 600 and is saved; at quantity 4 it needs 800 and shows "Insufficient
                // Point".
                val balance = fragment.user.point
                // A null balance counts as 0.0, so any product with a positive point value and
                // quantity fails the check.
                val available = balance?.toDouble() ?: 0.0
                val list = fragment.viewModel.cartListData.value as List<*>?
                var spent = 0
                if (list != null) {
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next() as ProductInfo
                        val point = item.point
                        // An item with a null point adds nothing to spent, whatever its quantity.
                        spent += (point ?: 0) * item.quantity
                    }
                }
                val remaining = available - spent.toDouble()
                val productPoint = fragment.uiState.point
                val unitPoint = productPoint ?: 0
                // A null quantity counts as 0, making the required amount 0, so the check passes
                // whenever remaining is not negative.
                val quantity = fragment.viewModel.quantityData.value as Int?
                if (remaining >= (unitPoint * (quantity ?: 0)).toDouble()) {
                    val storeViewModel = fragment.viewModel
                    val productInfo = fragment.uiState
                    // The cart item is saved on IO in the store view model's scope; the cart UI
                    // below does not wait for it.
                    CoroutineLauncher.launch(
                        storeViewModel.viewModelScope,
                        DispatcherPool.io,
                        null,
                        { app.main.jobs.SaveCartItemJob(storeViewModel, productInfo).run() },
                        2
                    )
                    val binding1 = fragment.binding!!
                    // The branch returns early when the cart bar is already visible with a
                    // non-zero height. The reveal animation and the clear-cart button only happen
                    // when the cart is hidden or not yet laid out.
                    if ((binding1.cart as LinearLayout).visibility == View.VISIBLE) {
                        val binding2 = fragment.binding!!
                        if ((binding2.cart as LinearLayout).height != 0) {
                            return Unit
                        }
                    }
                    val binding2 = fragment.binding!!
                    ViewUtils.animateView(
                        binding2.cart as LinearLayout
                    ) {}
                    // extra is the product fragment binding, whose clear-cart button is shown
                    // together with the cart.
                    ViewUtils.show((extra as com.ralnonor.bizli.databinding.ProductFragmentBinding).btnClearCart as MaterialButton)
                } else {
                    ViewUtils.showMessage(fragment, "Insufficient Point")
                }
                return Unit
            }

            24 -> {
                val fragment = target as StoreFragment
                // An empty or missing category list only shows "Not Available". Otherwise the
                // category RecyclerView is animated, with a new branch-25 handler capturing this
                // fragment and list passed to animateView as its function argument.
                val list = fragment.viewModel.categoryList2Data.value as List<*>?
                val collection = list as Collection<*>?
                if (collection == null || collection.isEmpty()) {
                    ViewUtils.showMessage(fragment, "Not Available")
                } else {
                    val recyclerView = (extra as com.ralnonor.bizli.databinding.StoreFragmentBinding).categoryList as RecyclerView
                    ViewUtils.animateView(
                        recyclerView,
                        ClickHandler(25, fragment, list)
                    )
                }
                return Unit
            }

            25 -> {
                val fragment = target as StoreFragment
                val viewModel = fragment.viewModel
                val itemListener = fragment.adapterController
                val binding = fragment.binding!!
                // This list is the one branch 24 captured when it built this handler, not a new
                // read from the view model.
                @Suppress("UNCHECKED_CAST")
                val list = extra as List<app.model.CategoryInfo>
                // A new adapter is created on every run and stored on the fragment before being
                // set on the RecyclerView, so the fragment field and the view hold the same
                // instance.
                fragment.categoryAdapter = CategoryListAdapter(
                    list, viewModel,
                    itemListener, binding, 1
                )
                val binding1 = fragment.binding!!
                (binding1.categoryList as RecyclerView).setAdapter(fragment.categoryAdapter)
                return Unit
            }

            26 -> {
                // This works like branch 5, except that target is any no-argument function instead
                // of a MainActivityActionRunner.
                val dialog = input as AnimatedDialog
                (target as () -> Any?).invoke()
                dialog.dismiss()
                ViewUtils.showToast(extra as Context, "Logout Successfully!")
                return Unit
            }

            27 -> {
                // Input is epoch milliseconds, formatted as yyyy-MM-dd with the English locale in
                // the JVM's default time zone. For example, 0 gives "1970-01-01" when that zone is
                // UTC.
                val millis = input as Long
                val locale = Locale.ENGLISH
                val format: DateFormat =
                    SimpleDateFormat("yyyy-MM-dd", locale)
                // The date string is written to the shared ObjectRef before the callback in extra
                // runs, so a callback that reads the ref already sees the new date.
                val date = format.format(Date(millis))
                (target as Ref.ObjectRef<Any?>).element = date
                (extra as Function1<Any?, Any?>).invoke(date)
                return Unit
            }

            // The Play Core in-app update check that answered other actions is not part of this
            // build (no caller passes an action above 27).
            else -> {
                // The log tag and message are fixed and do not include the unmatched action value.
                Log.d("checkUpdate", "checkForUpdate: no update available")
                return Unit
            }
        }
    }
}
