/*
 * Drives the phone-number step of a flow that serves both password reset and registration.
 * onCreateView inflates the layout, checks that each required child view exists, and keeps the
 * ones it uses in a ResetPhoneBinding. onViewCreated then reads the "type" argument, retitles the
 * screen when it is "registration", wires the continue and back buttons and starts collecting
 * state in a coroutine. Everything in onViewCreated depends on binding, which is set in
 * onCreateView and cleared in onDestroyView, so those three callbacks must run in that order.
 */
package com.ralnonor.bizli.presentation.auth.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.auth.reset.ClickHandler
import app.auth.reset.ResetActivityViewModelSupplier
import app.auth.reset.ResetCollectStateAction
import app.auth.reset.ResetEventListener
import bindings.ResetPhoneBinding
import bindings.ViewModelDelegate
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import delegates.FragmentViewModelHelper
import kotlinx.coroutines.launch
import app.media.UiUtilsKt
import viewmodel.AuthViewModel
import viewmodel.RegistrationEventsObserver
import com.ralnonor.bizli.R

class ResetFragment : Fragment() {

    /**
     * Holds the "type" argument once onViewCreated has run and stays null before that.
     */
    var type: String? = null
    /**
     * Non-null only between a successful onCreateView and onDestroyView, and the !! reads in
     * onViewCreated rely on that window.
     */
    var binding: ResetPhoneBinding? = null
    /**
     * Nothing is created until value is first read.
     */
    val viewModelLazy: ViewModelDelegate = FragmentViewModelHelper.createViewModelLazy(
        this,
        AuthViewModel::class,
        ResetActivityViewModelSupplier(this, 0),
        ResetActivityViewModelSupplier(this, 1),
        ResetActivityViewModelSupplier(this, 2),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself, and attaching it here as well would give the view two parents.
        val view = inflater.inflate(2131624015, container, false)

        // Id of the required view being looked up, reported if it is missing
        var missingId = 2131427462
        // Each lookup leaves the run block on the first missing view, and missingId still holds
        // that view's id at that point. Falling out of the block therefore means a required view
        // is absent. Views that are looked up but not kept must still exist. For example, if the
        // continue button lookup returns null, missingId is 2131427528 and the thrown message
        // names that resource.
        run {
            ViewBindings.findChildViewById<LinearLayout>(view, 2131427462) ?: return@run
            missingId = 2131427501
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131427501) ?: return@run
            missingId = 2131427528
            val continueButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131427528) ?: return@run
            missingId = 2131427557
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427557) ?: return@run
            missingId = 2131427558
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427558) ?: return@run
            missingId = 2131427559
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427559) ?: return@run
            missingId = 2131427793
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131427793) ?: return@run
            missingId = 2131427803
            ViewBindings.findChildViewById<LinearLayout>(view, 2131427803) ?: return@run
            missingId = 2131428021
            val phoneInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131428021) ?: return@run
            missingId = 2131428040
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131428040) ?: return@run
            missingId = 2131428196
            val headerTitle = ViewBindings.findChildViewById<TextView>(view, 2131428196) ?: return@run
            missingId = 2131428198
            val phoneLabel = ViewBindings.findChildViewById<TextView>(view, 2131428198) ?: return@run
            missingId = 2131428207
            ViewBindings.findChildViewById<FrameLayout>(view, 2131428207) ?: return@run
            missingId = 2131428254
            ViewBindings.findChildViewById<View>(view, 2131428254) ?: return@run
            missingId = 2131428255
            ViewBindings.findChildViewById<View>(view, 2131428255) ?: return@run

            // The root itself must be a LinearLayout, and if it is not, this cast fails with
            // ClassCastException instead of the missing-view message.
            val root = view as LinearLayout
            binding = ResetPhoneBinding(
                root = root,
                backButton = backButton,
                continueButtonPassword = continueButton,
                progressBar = progressBar,
                phoneInput = phoneInput,
                headerTitle = headerTitle,
                phoneLabel = phoneLabel
            )
            // Returns from onCreateView itself, so the throw below is reached only after a lookup
            // has failed.
            return root
        }

        // getResourceName turns the recorded id into its resource name for the message, and throws
        // Resources.NotFoundException if the id has no name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so dropping the
        // reference keeps it from holding views of a destroyed hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both a missing arguments bundle and a missing key fall back to "reset", and any value
        // other than "registration" takes the reset path.
        val screenType = arguments?.getString("type") ?: "reset"
        type = screenType

        if (screenType == "registration") {
            binding!!.headerTitle.text = getString(R.string.registration)
            binding!!.phoneLabel.text = getString(R.string.registration)

            // On the reset path the view model is not read here at all.
            val authViewModel = viewModelLazy.value
            // Runs in the view's scope, so it is cancelled when this view is destroyed and
            // starts again with the next view.
            UiUtilsKt.lifecycleScopeOf(this).launch(
                block = RegistrationEventsObserver(authViewModel, ResetEventListener(this, 0), null)
            )
        }

        val bindingObj = binding!!
        UiUtilsKt.setClickListenerWithTouch(bindingObj.continueButtonPassword, ClickHandler(1, this, bindingObj))
        UiUtilsKt.setClickListenerWithTouch(bindingObj.backButton, ResetEventListener(this, 1))

        // This collector is launched on every view creation and runs alongside the registration
        // observer when that one is started.
        UiUtilsKt.lifecycleScopeOf(this).launch(block = ResetCollectStateAction(this, null))
    }
}
