/*
 * Inflates the registration form, checks in a fixed order that each required child view is
 * present, and wraps ten of them in a RegistrationFormBinding. onCreateView must run before
 * onViewCreated, because binding is lateinit and onViewCreated reads it. onViewCreated gives four
 * views click listeners, each a RegistrationClickHandler or RegistrationActions built with this
 * fragment and a distinct numeric code. It also feeds showroom search results to a
 * RegistrationActions.
 */
package com.ralnonor.bizli.presentation.auth.screens.registration

import app.auth.viewmodel.AuthViewModel
import binding.RegistrationFormBinding
import app.media.setClickListenerWithTouch
import app.showrooms.home.ShowroomSearchViewModel
import app.model.ShowRoomsModel
import app.registration.ShowroomPickAdapter
import app.registration.RegistrationActions
import app.registration.RegistrationClickHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import com.google.android.material.bottomsheet.BottomSheetDialog


/**
 * The registration form: the helper classes in app.registration read and write these fields
 * (RegistrationClickHandler submits, RegistrationActions runs the showroom picker).
 */
class RegistrationFragment : Fragment() {
    /**
     * Accessing this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RegistrationFormBinding
    /**
     * Nullable, yet it starts as an empty list, so code reading it has to handle both null and
     * empty.
     */
    var options: List<ShowRoomsModel.ShowRoomsData>? = emptyList()
    var dialog: BottomSheetDialog? = null
    var selectedValue: String? = null
    /**
     * activityViewModels scopes this to the host activity, so its state outlives this fragment's
     * view and is shared with other fragments there.
     */
    val viewModel: AuthViewModel by activityViewModels()
    val slots = listOf(3)
    val showroomViewModel: ShowroomSearchViewModel by activityViewModels()
    /**
     * The adapter is built on first access to adapterLazy.value, not when the fragment is
     * constructed; its RegistrationActions is bound to this fragment with code 4.
     */
    val adapterLazy = lazy { ShowroomPickAdapter(RegistrationActions(this, 4)) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(2131624014, container, false)
        // Id of the view checked last; reported if a required view is missing
        var id = 2131427462
        // Any failed lookup leaves the block through return@run with id still holding that view's
        // id; only full success reaches the return inside.
        run {
            // Several views are only checked for presence and are never passed to the binding.
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@run
            id = 2131427501
            val closeButton = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@run
            id = 2131427537
            val nextButton = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
            id = 2131427557
            if (ViewBindings.findChildViewById<MaterialCardView>(view, id) == null) return@run
            id = 2131427558
            if (ViewBindings.findChildViewById<MaterialCardView>(view, id) == null) return@run
            id = 2131427559
            if (ViewBindings.findChildViewById<MaterialCardView>(view, id) == null) return@run
            id = 2131427661
            val dateInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427662
            val showroomInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427672
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) return@run
            id = 2131427673
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) return@run
            // This cast throws ClassCastException if the inflated root is not a LinearLayout.
            val root = view as LinearLayout
            id = 2131427759
            val imageView = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427793
            if (ViewBindings.findChildViewById<ProgressBar>(view, id) == null) return@run
            id = 2131427803
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@run
            id = 2131427872
            val nameInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427917
            val nidInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427975
            val pinInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427976
            val rePinInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131428040
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) return@run
            id = 2131428191
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) return@run
            id = 2131428192
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) return@run
            id = 2131428254
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131428255
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            // Only views captured in vals above are passed here; presence-only checks contribute
            // nothing to the binding.
            binding = RegistrationFormBinding(
                root, closeButton, nextButton, dateInput, showroomInput, imageView,
                nameInput, nidInput, pinInput, rePinInput
            )
            return root
        }
        // getResourceName turns the failing id into a "package:type/name" string for the error
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Runs after onCreateView, so binding is set; the results observer is tied to
     * viewLifecycleOwner and is dropped when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both handlers receive the same fragment and binding and differ only by their numeric
        // code.
        binding.nextButton.setClickListenerWithTouch(RegistrationClickHandler(this, binding, 0))
        binding.dateInput.setClickListenerWithTouch(RegistrationClickHandler(this, binding, 1))
        // Unlike the handlers above, these actions get only the fragment, not the binding.
        binding.closeButton.setClickListenerWithTouch(RegistrationActions(this, 2))
        binding.showroomInput.setClickListenerWithTouch(RegistrationActions(this, 3))
        // The showroom list loaded by ShowroomSearchViewModel fills the picker's adapter.
        showroomViewModel.results.observe(viewLifecycleOwner) { RegistrationActions(this, 0)(it) }
    }
}
