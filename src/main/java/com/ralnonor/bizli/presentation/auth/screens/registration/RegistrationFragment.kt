package com.ralnonor.bizli.presentation.auth.screens.registration

import app.auth.viewmodel.AuthViewModel
import binding.CnSendBinding
import app.media.setClickListenerWithTouch
import app.util.AppLogger as Logger
import app.showrooms.home.ShowroomSearchViewModel
import util.BundleFactory

import android.content.Intent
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
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralnonor.bizli.presentation.main.MainActivity

import j3.e_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the registration fields, resolves the chosen city and asks AuthViewModel to create the
 * user, then reopens MainActivity.
 */
class RegistrationFragment : Fragment() {
    private lateinit var binding: CnSendBinding
    private var options: List<CityUi> = emptyList()
    private var dialog: e_2? = null
    private var selectedValue: String? = null
    private val viewModel: AuthViewModel by activityViewModels()
    private val slots = BundleFactory.createList(3)
    private val secondaryViewModel: ShowroomSearchViewModel by activityViewModels()
    private val lazyHolder = Logger { requireContext() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624014, container, false)
        // Id of the view checked last; reported if a required view is missing
        var id = 2131427462
        // The block returns root only when every lookup succeeds; the first null lookup leaves it
        // with id still naming that view for the exception below.
        run {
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
            val secondInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427662
            val firstInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427672
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) return@run
            id = 2131427673
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) return@run
            // The layout root must be a LinearLayout; any other root type throws
            // ClassCastException here instead of the missing-view error.
            val root = view as LinearLayout
            id = 2131427759
            val imageView = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427793
            if (ViewBindings.findChildViewById<ProgressBar>(view, id) == null) return@run
            id = 2131427803
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@run
            id = 2131427872
            val thirdInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427917
            val fourInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427975
            val fifthInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
            id = 2131427976
            val sixthInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@run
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
            // Several views are only checked for presence and not kept. Binding is lateinit, so it
            // must be assigned before onViewCreated reads it.
            binding = CnSendBinding(
                root, closeButton, nextButton, secondInput, firstInput, imageView,
                thirdInput, fourInput, fifthInput, sixthInput
            )
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val authViewModel = viewModel
        // Runs in the activity-scoped view model's scope on the IO dispatcher, so loading
        // continues after this view is destroyed.
        authViewModel.viewModelScope.launch(Dispatchers.IO) {
            authViewModel.loadCurrentUser()
        }
        binding.closeButton.setClickListenerWithTouch { findNavController().popBackStack() }
        binding.firstInput.setClickListenerWithTouch { binding.firstInput.requestFocus() }
        binding.nextButton.setClickListenerWithTouch {
            secondaryViewModel.validate()
        }
        binding.imageView.setClickListenerWithTouch { binding.imageView.setImageDrawable(null) }

        binding.secondInput.setClickListenerWithTouch {
            // Submission is ignored while nextButton is disabled.
            if (!binding.nextButton.isEnabled) return@setClickListenerWithTouch

            val first = binding.firstInput.text.toString().trim()
            val second = binding.secondInput.text.toString().trim()
            val phone = binding.thirdInput.text.toString().trim()
            val email = binding.fourInput.text.toString().trim()
            // first throws NoSuchElementException when no city's id equals selectedValue, so
            // createUser is never reached in that case.
            val selectedCity = secondaryViewModel.citiesWithBasicInfo.value.first {
                it.id == selectedValue
            }

            viewModel.createUser(
                id = selectedValue ?: "",
                firstname = first,
                secondname = second,
                city = selectedCity,
                phone = phone,
                email = email,
                context = requireContext(),
            )
        }
        // Only an explicit false triggers navigation; null and true are ignored. Any later false
        // emission repeats the restart.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == false) {
                val intent = Intent(requireContext(), MainActivity::class.java).apply {
                    action = MainActivity.ACTION_OPEN_SHOWROOMS
                }
                // finish only schedules the activity to close, so the context stays usable for the
                // startActivity call that follows.
                requireActivity().finish()

                requireContext().startActivity(intent)
            }
        }
    }
}
