/*
 * Carries out profile-screen actions chosen by caseIndex. Cases 2 and 3 read the form fields and
 * send a profile or account update on the IO dispatcher, passing a new ProfileActions with case 1
 * or 0 as the callback that handles the ApiResult. Case 4 opens the image picker, and case 5 and
 * above open a date picker that fills the date of birth field. Result handling hides the loading
 * layout and toasts errors, and on LoadingState it sends the user to LoginActivity.
 */
package app.ui.home

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.hideKeyboard
import app.media.setInvisible
import app.media.showDatePicker
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.media.showView
import databinding.ProfileBinding
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ProfileActions(
    private val binding: ProfileBinding,
    private val fragment: ProfileFragment,
    private val caseIndex: Int
) : (Any?) -> Any {

    /**
     * Builds the same object as the primary constructor, for callers that pass the fragment first.
     */
    constructor(
        fragment: ProfileFragment,
        binding: ProfileBinding,
        caseIndex: Int
    ) : this(binding, fragment, caseIndex)

    override fun invoke(arg: Any?): Any {
        when (caseIndex) {
            0 -> {
                val result = arg as ApiResult;
                // This runs before the type check, so the loading layout is hidden for every
                // result type.
                binding.loadingLayout.setInvisible()
                when (result) {
                    is MessageError -> {
                        fragment.showErrorFragmentToast(result.message)
                    }

                    is LoadingState -> {
                        // LoadingState is handled as an expired session: the login screen opens
                        // and the hosting activity finishes, leaving no profile screen behind it.
                        fragment.showInfoFragmentToast("Season Expired")
                        fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                        fragment.activity?.finish()
                    }

                    is SuccessResult -> {
                        fragment.showInfoFragmentToast(result.message)
                        // The password and email fields are emptied only after success, and on
                        // error they keep what was typed.
                        binding.passwordInput.setText("")
                        binding.emailInput.setText("")
                    }
                }
            }

            1 -> {
                val result: ApiResult = arg as ApiResult
                binding.loadingLayout.setInvisible()

                when (result) {
                    is MessageError -> {
                        fragment.showErrorFragmentToast(result.message)
                    }

                    is LoadingState -> {
                        fragment.showInfoFragmentToast("Season Expired")
                        fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                        fragment.activity?.finish()
                    }

                    is SuccessResult -> {
                        fragment.showInfoFragmentToast(result.message)
                        // The saved details are read back so the screen and "userData" show them.
                        fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.loadProfile() }
                    }

                }
            }

            2 -> {
                fragment.activity?.hideKeyboard(binding.firstInputContainer)
                binding.loadingLayout.showView()

                val viewModel = fragment.viewModel
                // All the inputs and the token are read here on the main thread, before the
                // coroutine moves to the IO dispatcher.
                val firstName = binding.firstInput.text.toString()
                val surname = binding.secondInput.text.toString()
                val parentName = binding.thirdInput.text.toString()
                val phone = binding.fourthInput.text.toString()
                val birthday = binding.fifthInput.text.toString()
                val language = fragment.selectedId
                // Case 1 handles the result of this request and reloads the profile on success.
                val callback = ProfileActions(binding, fragment, 1)
                // This is null when no user is loaded, and it is passed on unchanged.
                val token = viewModel.userLiveData.value?.token
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.updateRemoteProfile(
                        token = token,
                        firstName = firstName,
                        surname = surname,
                        parentName = parentName,
                        phone = phone,
                        birthday = birthday,
                        language = language,
                        callback = callback
                    )
                }
            }

            3 -> {
                fragment.activity?.hideKeyboard(binding.secondInputContainer)
                binding.loadingLayout.showView()

                val viewModel = fragment.viewModel
                val email = binding.emailInput.text.toString()
                val password = binding.passwordInput.text.toString()
                // Case 0 handles this result and clears the credential fields on success.
                val callback = ProfileActions(binding, fragment, 0)
                val token = viewModel.userLiveData.value?.token
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.updateRemoteProfile(
                        token = token,
                        email = email,
                        password = password,
                        callback = callback
                    )
                }
            }


            4 -> {
                // The loading layout is shown before the picker opens, and nothing in this branch
                // hides it.
                binding.loadingLayout.showView()
                fragment.imagePickerLauncher.launch(fragment.pickerOptions)
            }

            5 -> {
                fragment.showDatePicker(fragment.birthDateMillis) {
                    // Example: 86400000 ms formats as 1970-01-02, since the format uses UTC.
                    binding.dobText.setText(dateOfBirth(it))
                }
            }

            else -> {
                // Every caseIndex above 5 also writes the picked date into the date of birth field.
                fragment.showDatePicker(fragment.birthDateMillis) { binding.dobText.setText(dateOfBirth(it)) }
            }
        }
        // Every branch returns Unit, so callers get nothing back from invoke.
        return Unit
    }

    // The picker gives UTC midnight in milliseconds; the server takes the date as yyyy-MM-dd.
    private fun dateOfBirth(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(millis)
}
