/*
 * Drives the new-password step. onCreateView inflates the layout, checks that each required child
 * view exists, and keeps the back button, continue button, progress bar and two password inputs in
 * a NewPinBinding. onViewCreated pops the navigation back stack on back, routes continue through
 * ClickHandler, and launches ResetPasswordStateObserver. Unlike the phone and code screens, this
 * one reads no "type" argument, so it behaves the same for reset and registration. The binding is
 * set in onCreateView and cleared in onDestroyView, and onViewCreated relies on it being set.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.auth.reset.ResetPasswordActivityViewModelSupplier
import app.auth.reset.ClickHandler
import app.auth.reset.ResetPasswordStateObserver
import com.ralnonor.bizli.databinding.NewPinBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import bindings.ViewModelDelegate
import delegates.FragmentViewModelHelper
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import app.media.UiUtilsKt
import viewmodel.AuthViewModel

class ResetPasswordFragment : Fragment() {

    /**
     * Non-null only between a successful onCreateView and onDestroyView, so the !! in
     * onViewCreated relies on that window.
     */
    var binding: NewPinBinding? = null

    /**
     * Nothing is created until value is first read.
     */
    val viewModelLazy: ViewModelDelegate = FragmentViewModelHelper.createViewModelLazy(
        this,
        AuthViewModel::class,
        ResetPasswordActivityViewModelSupplier(this, 0),
        ResetPasswordActivityViewModelSupplier(this, 1),
        ResetPasswordActivityViewModelSupplier(this, 2),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        val view = inflater.inflate(2131624017, container, false)

        // Id of the required view being looked up, reported if it is missing
        var missingId = 2131427462
        // Each lookup records its id in missingId and leaves the block on the first null, so the
        // throw below reports the view that was missing. For example, if the lookup of 2131427976
        // fails, missingId still holds 2131427976. The checks for views that are not kept still
        // require them to exist in the layout.
        run {
            ViewBindings.findChildViewById<LinearLayout>(view, 2131427462) ?: return@run
            missingId = 2131427501
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131427501) ?: return@run
            missingId = 2131427546
            val continueButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131427546) ?: return@run
            missingId = 2131427557
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427557) ?: return@run
            missingId = 2131427558
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427558) ?: return@run
            missingId = 2131427559
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131427559) ?: return@run
            missingId = 2131427672
            ViewBindings.findChildViewById<TextInputLayout>(view, 2131427672) ?: return@run
            missingId = 2131427673
            ViewBindings.findChildViewById<TextInputLayout>(view, 2131427673) ?: return@run
            missingId = 2131427793
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131427793) ?: return@run
            missingId = 2131427803
            ViewBindings.findChildViewById<LinearLayout>(view, 2131427803) ?: return@run
            missingId = 2131427975
            val newPasswordInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427975) ?: return@run
            missingId = 2131427976
            // The view found at 2131427976 is the one stored as confirmPasswordInput in the
            // binding.
            val passwordInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427976) ?: return@run
            missingId = 2131428040
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131428040) ?: return@run
            missingId = 2131428196
            ViewBindings.findChildViewById<FrameLayout>(view, 2131428196) ?: return@run
            missingId = 2131428254
            ViewBindings.findChildViewById<View>(view, 2131428254) ?: return@run
            missingId = 2131428255
            ViewBindings.findChildViewById<View>(view, 2131428255) ?: return@run

            // The root must be a LinearLayout, and if it is not, this cast fails with
            // ClassCastException instead of the missing-view message.
            val root = view as LinearLayout
            binding = NewPinBinding(
                root = root,
                backButton = backButton,
                continueButtonPassword = continueButton,
                progressBar = progressBar,
                newPasswordInput = newPasswordInput,
                confirmPasswordInput = passwordInput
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
        // The fragment can outlive its view, so the binding is released here to stop it holding
        // views of a destroyed hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val bindingObj = binding!!

        // findNavController throws IllegalStateException if this fragment is not hosted by a
        // NavHostFragment. popBackStack does nothing and returns false when there is no entry to
        // pop.
        UiUtilsKt.setClickListenerWithTouch(bindingObj.backButton) { findNavController().popBackStack() }
        UiUtilsKt.setClickListenerWithTouch(bindingObj.continueButtonPassword, ClickHandler(3, bindingObj, this))

        // Launched once per view creation, after both click listeners are in place.
        UiUtilsKt.lifecycleScopeOf(this).launch(block = ResetPasswordStateObserver(this, null))
    }

}
