/*
 * Handles clicks on the registration form by kind. The submit kind reads the form fields, builds a
 * plumber registration request and sends it from the view model's scope, with RegistrationActions
 * kind 1 handling the result. The other kinds open a date picker whose formatted pick is written
 * into the form through FieldTextSetter.
 */
package app.registration

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.auth.reset.ClickHandler
import com.ralnonor.bizli.databinding.RegistrationFormBinding
import kotlin.jvm.internal.Ref
import app.media.showDatePicker
import app.model.RegistrationBody
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment
import kotlinx.coroutines.launch

class RegistrationClickHandler(
    private val fragment: RegistrationFragment,
    private val binding: RegistrationFormBinding,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                with(binding) {

                    val name = (nameInput as TextInputEditText).text.toString()
                    val nid = (nidInput as TextInputEditText).text.toString()
                    // Both PINs are read as typed and sent as password and rePassword, with no
                    // comparison in this handler.
                    val pin = (pinInput as TextInputEditText).text.toString()
                    val rePin = (rePinInput as TextInputEditText).text.toString()

                    // If no showroom was picked, selectedValue is null and the request carries an
                    // empty showroom code.
                    val showroom = fragment.selectedValue ?: ""


                    // This reads the fragment's own binding, not the one passed in, and the text
                    // is sent as the date of birth.
                    val dateOfBirth = (fragment.binding.dateInput as TextInputEditText).text.toString()

                    // The phone stays empty here; RegisterUserLambda fills in the verified one.
                    val request = RegistrationBody(
                        showroomCode = showroom,
                        phone = "",
                        name = name,
                        userType = "plumber",
                        nid = nid,
                        password = pin,
                        rePassword = rePin,
                        vendorList = fragment.slots,
                        version = 1,
                        dateOfBirth = dateOfBirth,

                        )

                    // The request runs in viewModelScope, so it outlives the fragment's view but
                    // is cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch {
                        viewModel.registerPlumber(
                            request,
                            RegistrationActions(fragment, 1)
                        )
                    }
                }
            }

            1 -> {
                fragment.showDatePicker(onDateSet = FieldTextSetter(binding, 0))
            }

            else -> {
                fragment.showDatePicker(onDateSet = FieldTextSetter(binding, 1))
            }
        }
    }
}

/** The date picker handing on the picked day as "yyyy-MM-dd" text (ClickHandler kind 27 formats it). */
private fun Fragment.showDatePicker(onDateSet: (String) -> Unit) =
    showDatePicker(null) { ClickHandler(27, Ref.ObjectRef<Any?>(), onDateSet)(it) }
