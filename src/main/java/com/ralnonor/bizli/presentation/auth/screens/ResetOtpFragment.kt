/*
 * Drives the code-entry step shared by password reset and registration. onCreateView binds six
 * single-character code boxes and the controls. onViewCreated sets the labels, shows the current
 * user's phone, starts the resend countdown, points SmsBroadcastReceiver's shared targets at this
 * fragment, and wires paste, typing, key and click handling plus two state collectors. onResume
 * starts the SMS Retriever and registers smsReceiver for its broadcast, and onPause unregisters
 * it, so the receiver is registered only while the fragment is resumed. timerJob holds the
 * countdown most recently launched, and restartResendCountdown cancels it before starting the next
 * one.
 */
package com.ralnonor.bizli.presentation.auth.screens

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.auth.reset.ResetOtpActivityViewModelSupplier
import app.auth.reset.ClickHandler
import app.auth.reset.ClipboardOtpPasteListener
import app.auth.reset.OtpKeyListener
import app.auth.reset.OtpTextWatcher
import authui.OtpStateObserver
import app.auth.reset.ResendCountdown
import app.auth.reset.ResetOtpClickListener
import app.auth.reset.ResetOtpCollectStateAction
import app.auth.reset.ResetOtpStateObserver
import app.auth.reset.SmsAttemptResetter
import bindings.ResetOtpBinding
import bindings.ViewModelDelegate
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.presentation.auth.SmsBroadcastReceiver
import delegates.FragmentViewModelHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.UiUtilsKt
import app.media.log
import viewmodel.AuthViewModel
import com.ralnonor.bizli.R

/**
 * One receiver instance lives as long as the fragment and is registered and unregistered
 * repeatedly as the screen resumes and pauses.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
class ResetOtpFragment : Fragment() {

    /**
     * Holds the "type" argument once onViewCreated has run and stays null before that.
     */
    var type: String? = null
    /**
     * Non-null only between a successful onCreateView and onDestroyView, and the !! reads in
     * onViewCreated rely on that window.
     */
    var binding: ResetOtpBinding? = null
    /**
     * Holds the countdown launched by restartResendCountdown and stays null until the first call.
     * Keeping it lets a restart stop the previous countdown instead of leaving two running.
     */
    var timerJob: Job? = null
    val viewModelLazy: ViewModelDelegate = FragmentViewModelHelper.createViewModelLazy(
        this,
        AuthViewModel::class,
        ResetOtpActivityViewModelSupplier(this, 0),
        ResetOtpActivityViewModelSupplier(this, 1),
        ResetOtpActivityViewModelSupplier(this, 2),
    )

    /** Fills the boxes from the SMS Retriever broadcast; registered while the screen is resumed. */
    private val smsReceiver = SmsBroadcastReceiver()

    /**
     * The first read goes through viewModelLazy, which creates the view model on demand.
     */
    fun getAuthViewModel(): AuthViewModel {
        return viewModelLazy.value
    }

    /**
     * Cancelling a job that has already finished does nothing, so this is harmless whether or not
     * the old countdown is still running. cancel(null) cancels without a specific cause.
     */
    fun restartResendCountdown() {
        timerJob?.cancel(null)
        timerJob = UiUtilsKt.lifecycleScopeOf(this).launch(block = ResendCountdown(this, null))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        val view = inflater.inflate(2131624016, container, false)

        // Id of the required view being looked up, reported if it is missing
        var missingId = 2131427462
        // This uses the same scheme as the other auth screens: each lookup records its id before
        // running and leaves the block on the first null. For example, if the fourth code box is
        // missing, missingId is 2131427958 when control reaches the throw. Views that are looked
        // up but not kept must still exist.
        run {
            ViewBindings.findChildViewById<LinearLayout>(view, 2131427462) ?: return@run
            missingId = 2131427501
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131427501) ?: return@run
            missingId = 2131427530
            val resendButton = ViewBindings.findChildViewById<TextView>(view, 2131427530) ?: return@run
            missingId = 2131427546
            val confirmButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131427546) ?: return@run
            missingId = 2131427557
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427557) ?: return@run
            missingId = 2131427558
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427558) ?: return@run
            missingId = 2131427559
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427559) ?: return@run
            missingId = 2131427793
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131427793) ?: return@run
            missingId = 2131427803
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131427803) ?: return@run
            missingId = 2131427955
            val otpInput1 = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427955) ?: return@run
            missingId = 2131427956
            val otpInput2 = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427956) ?: return@run
            missingId = 2131427957
            val otpInput3 = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427957) ?: return@run
            missingId = 2131427958
            val otpInput4 = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427958) ?: return@run
            missingId = 2131427959
            val otpInput5 = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427959) ?: return@run
            missingId = 2131427960
            val otpInput6 = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427960) ?: return@run
            missingId = 2131427961
            ViewBindings.findChildViewById<TextView>(view, 2131427961) ?: return@run
            missingId = 2131427962
            ViewBindings.findChildViewById<TextView>(view, 2131427962) ?: return@run
            missingId = 2131427963
            ViewBindings.findChildViewById<LinearLayout>(view, 2131427963) ?: return@run
            missingId = 2131427964
            ViewBindings.findChildViewById<TextView>(view, 2131427964) ?: return@run
            missingId = 2131427983
            val phoneLabel = ViewBindings.findChildViewById<TextView>(view, 2131427983) ?: return@run
            missingId = 2131427984
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427984) ?: return@run
            missingId = 2131428040
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131428040) ?: return@run
            missingId = 2131428196
            val headerTitle = ViewBindings.findChildViewById<TextView>(view, 2131428196) ?: return@run
            missingId = 2131428198
            val otpLabel = ViewBindings.findChildViewById<TextView>(view, 2131428198) ?: return@run
            missingId = 2131428254
            ViewBindings.findChildViewById<View>(view, 2131428254) ?: return@run
            missingId = 2131428255
            ViewBindings.findChildViewById<View>(view, 2131428255) ?: return@run

            // The root must be a LinearLayout, and if it is not, this cast fails with
            // ClassCastException instead of the missing-view message.
            val root = view as LinearLayout
            binding = ResetOtpBinding(
                root = root,
                backButton = backButton,
                resendButton = resendButton,
                confirmButton = confirmButton,
                progressBar = progressBar,
                otpInput1 = otpInput1,
                otpInput2 = otpInput2,
                otpInput3 = otpInput3,
                otpInput4 = otpInput4,
                otpInput5 = otpInput5,
                otpInput6 = otpInput6,
                phoneLabel = phoneLabel,
                headerTitle = headerTitle,
                otpLabel = otpLabel
            )
            return root
        }

        // getResourceName turns the recorded id into its resource name for the message, and throws
        // Resources.NotFoundException if the id has no name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here while smsReceiver and
        // timerJob stay on the fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val context = requireContext()
        // The task's outcome is only logged, so the receiver below is registered even when
        // starting the retriever fails.
        val task = SmsRetriever.getClient(context).startSmsRetriever()
        // Using the main-thread executor makes both listeners run on the UI thread.
        val executor = TaskExecutors.MAIN_THREAD
        task.addOnSuccessListener(executor) { "started".log("smsRetriever") }
        task.addOnFailureListener(executor) { it.message.log("smsRetriever") }
        // SEND_PERMISSION limits delivery to senders that hold that permission. RECEIVER_EXPORTED
        // lets the broadcast arrive from outside the app. Each onResume adds one registration that
        // the next onPause removes.
        ContextCompat.registerReceiver(
            context, smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the registration made in onResume.
        requireContext().unregisterReceiver(smsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both a missing arguments bundle and a missing key fall back to "reset", and any other
        // value except "registration" takes the reset path.
        val screenType = arguments?.getString("type") ?: "reset"
        type = screenType

        if (screenType == "registration") {
            binding!!.headerTitle.text = getString(R.string.registration)
            binding!!.otpLabel.text = getString(R.string.registration)
        }

        // If there is no current user, or the user has no phone, the label receives null and shows
        // empty text.
        binding!!.phoneLabel.text = getAuthViewModel().getCurrentUser()?.phone

        // This runs on every view creation and replaces any countdown still held in timerJob.
        restartResendCountdown()

        UiUtilsKt.lifecycleScopeOf(this).launch(block = SmsAttemptResetter(2, null))

        // The targets are assigned on SmsBroadcastReceiver itself, not on an instance. They are
        // replaced whenever this view is created.
        SmsBroadcastReceiver.otpFieldsTarget = this
        SmsBroadcastReceiver.timeoutTarget = this

        val bindingObj = binding!!

        // The list order matters: index i is box i+1, and the key-listener loop below relies on
        // that mapping.
        val inputFields = listOf(
            bindingObj.otpInput1,
            bindingObj.otpInput2,
            bindingObj.otpInput3,
            bindingObj.otpInput4,
            bindingObj.otpInput5,
            bindingObj.otpInput6
        )

        // Accept pasted text content in every OTP field
        for (field in inputFields) {
            // Only text MIME types are accepted. Each box gets its own ClipboardOtpPasteListener
            // carrying the whole binding, not just that box.
            ViewCompat.setOnReceiveContentListener(
                field,
                arrayOf("text/*"),
                ClipboardOtpPasteListener(this, bindingObj)
            )
        }

        // The index given to each watcher matches the box's position in inputFields, running 0 to
        // 5.
        bindingObj.otpInput1.addTextChangedListener(OtpTextWatcher(bindingObj, 0))
        bindingObj.otpInput2.addTextChangedListener(OtpTextWatcher(bindingObj, 1))
        bindingObj.otpInput3.addTextChangedListener(OtpTextWatcher(bindingObj, 2))
        bindingObj.otpInput4.addTextChangedListener(OtpTextWatcher(bindingObj, 3))
        bindingObj.otpInput5.addTextChangedListener(OtpTextWatcher(bindingObj, 4))
        bindingObj.otpInput6.addTextChangedListener(OtpTextWatcher(bindingObj, 5))

        // The loop starts at 1, so the first box gets no key listener, and box i is given i-1, the
        // index of the box before it. For example, otpInput4 (i = 3) receives 2, the same index
        // its predecessor's OtpTextWatcher uses.
        for (i in 1 until inputFields.size) {
            inputFields[i].setOnKeyListener(OtpKeyListener(bindingObj, i - 1))
        }

        UiUtilsKt.setClickListenerWithTouch(bindingObj.confirmButton, ClickHandler(2, this, bindingObj))
        UiUtilsKt.setClickListenerWithTouch(bindingObj.backButton, ResetOtpClickListener(this, 1))
        UiUtilsKt.setClickListenerWithTouch(bindingObj.resendButton, ResetOtpClickListener(this, 0))

        // The two collectors are separate coroutines in the same scope and run side by side.
        UiUtilsKt.lifecycleScopeOf(this).launch(block = ResetOtpCollectStateAction(this, null))
        UiUtilsKt.lifecycleScopeOf(this).launch(block = OtpStateObserver(this, null))
    }
}
