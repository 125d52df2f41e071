/*
 * Phone-and-PIN sign-in form backed by the activity-scoped AuthViewModel. When the view is created
 * it subscribes to a messaging topic and fills the fields from the view model's phone and
 * password. The phone stored in preferences is used only if the phone field is still empty. It
 * then attaches watchers and click handlers and observes authState. When the view is destroyed,
 * the typed phone and PIN are written to savedState.
 */
package com.ralnonor.bizli.presentation.auth.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.put
import app.auth.reset.ClickHandler
import app.auth.reset.FieldTextWatcher
import app.auth.reset.LoginResultHandler
import app.media.setClickListenerWithTouch
import app.util.AppLogger
import app.store.AppPreferences
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.ralnonor.bizli.databinding.LoginFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class LoginFragment : Fragment() {

    val viewModel: AuthViewModel by activityViewModels()
    private var _binding: LoginFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.log("onDestroyView: hi")
        // Must run before _binding is cleared, because the binding getter throws afterwards.
        viewModel.savedState.put(binding.phoneInput.text.toString(), "phone")
        viewModel.savedState.put(binding.passwordInput.text.toString(), "pass")
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Firebase.messaging.subscribeToTopic("RFL-BIZLI")

        // The double-bang operator requires both values to be non-null, otherwise the view fails
        // to create.
        val phone = viewModel.phone.value!!
        val password = viewModel.password.value!!
        with(binding) {
            // post defers focus until the view is attached and laid out.
            container.post { phoneInput.requestFocus() }
            if (phone.isNotEmpty()) phoneInput.setText(phone)
            if (password.isNotEmpty()) passwordInput.setText(password)
            val store = AppPreferences.get()
            // Only an empty field takes the stored phone. A value from the view model, or one the
            // user typed while the read ran, is kept.
            MainScope().launch(Dispatchers.IO) {
                val savedPhone = store.holder.read("phone")
                withContext(Dispatchers.Main) {
                    if (phoneInput.text.isNullOrEmpty() && !savedPhone.isNullOrEmpty()) phoneInput.setText(savedPhone)
                }
            }
        }

        with(binding) {
            // Editing the PIN clears any error message shown on it.
            passwordInput.addTextChangedListener(
                afterTextChanged = {
                    passwordInput.error = null
                }, onTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int -> }
            )
            // The keyboard hides once the PIN has 4 digits.
            passwordInput.addTextChangedListener(FieldTextWatcher(0, this@LoginFragment, this))

            // The use case checks the phone and PIN, so a bad one shows its message.
            loginView.setClickListenerWithTouch(ClickHandler(0, this@LoginFragment, this))

            // The same LoginResultHandler class serves the auth observer (0), the forgot link (1)
            // and the sign-up link (2). The integer selects the case.
            forgotView.setClickListenerWithTouch(LoginResultHandler(this@LoginFragment, 1))

            signupView.setClickListenerWithTouch(LoginResultHandler(this@LoginFragment, 2))
        }

        viewModel.authState.observe(viewLifecycleOwner, LoginResultHandler(this, 0))
    }
}
